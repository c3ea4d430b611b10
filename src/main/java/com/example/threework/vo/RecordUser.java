/*
 * Mutable bean for one worker's day, holding the check-in list and the record list by reference
 * through plain getters and setters.
 */
package com.example.threework.vo;

import java.util.List;

/**
 * A worker's day on a station; status 1 in group, 2 left, 3 pending.
 */
public class RecordUser {

    private Long taskPersonId;

    private String name;

    /**
     * This boxed Integer has no range check, so null or any other code can be stored and is
     * returned as given.
     */
    private Integer status;

    /**
     * Unlike RecordDayPerson, this class carries the worker's id, name and status beside the same
     * two lists.
     */
    private List<In> in;

    private List<Record> record;

    public Long getTaskPersonId() {
        return taskPersonId;
    }

    public void setTaskPersonId(Long taskPersonId) {
        this.taskPersonId = taskPersonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<In> getIn() {
        return in;
    }

    public void setIn(List<In> in) {
        this.in = in;
    }

    public List<Record> getRecord() {
        return record;
    }

    public void setRecord(List<Record> record) {
        this.record = record;
    }
}
