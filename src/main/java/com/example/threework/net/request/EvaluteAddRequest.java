/*
 * A plain bean with a getter and setter for every field and no checks, so null or out-of-range
 * values pass through unchanged to whoever reads them.
 */
package com.example.threework.net.request;

import java.io.Serializable;

/**
 * Request body for evaluating a person who left a station: evaluateValue on a ten-point scale,
 * label a comma list.
 */
public class EvaluteAddRequest implements Serializable {

    /**
     * Id of the station the evaluated person was on, paired with taskPersonId to name one person
     * in one post.
     */
    Long taskStationId;

    Long taskPersonId;

    Integer evaluateValue;

    String label;

    /**
     * Nothing here fills it, so it stays null unless a caller sets it.
     */
    Integer version;

    public Long getTaskStationId() {
        return taskStationId;
    }

    public void setTaskStationId(Long taskStationId) {
        this.taskStationId = taskStationId;
    }

    public Long getTaskPersonId() {
        return taskPersonId;
    }

    public void setTaskPersonId(Long taskPersonId) {
        this.taskPersonId = taskPersonId;
    }

    public Integer getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(Integer evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
