/*
 * Mutable bean for a person of a station, holding profile fields, status codes and summed records.
 * Each field is set and read through a plain getter and setter pair that stores the given value
 * without copying or checks.
 */
package com.example.threework.vo;

import java.util.List;

/**
 * A person of a station. status 1 in group, 2 left, 3 pending; isEvaluate 1 evaluated, 2 not yet;
 * evaluateValue is on a ten-point scale.
 */
public class WorkTypePerson {

    private Long taskPersonId;

    private String name;

    private String sex;

    private Integer age;

    private List<String> label;

    /**
     * This field is an Integer here, whereas PersonDetail keeps the same name as a String.
     * Converting between the two needs Integer.parseInt or String.valueOf, and parseInt throws on
     * decimal text such as 7.5.
     */
    private Integer evaluateValue;

    /**
     * isEvaluate and status are boxed Integers with no range check, so null and unlisted codes
     * pass through unchanged.
     */
    private Integer isEvaluate;

    private Integer status;

    private Integer totalInDays;

    /**
     * The TotalRecord list is kept by reference. Its price values are strings, so summing money
     * means building a new BigDecimal from each one.
     */
    private List<TotalRecord> totalRecord;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public Integer getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(Integer evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public Integer getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(Integer isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTotalInDays() {
        return totalInDays;
    }

    public void setTotalInDays(Integer totalInDays) {
        this.totalInDays = totalInDays;
    }

    public List<TotalRecord> getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(List<TotalRecord> totalRecord) {
        this.totalRecord = totalRecord;
    }
}
