/*
 * Mutable bean that gathers one person's profile, tallies and evaluation history for a station.
 * Every field is set and read through a plain getter and setter pair that neither copies nor
 * checks its value. The lists and the nested EvaluateRecord, TotalRecord and TotalWorkType objects
 * are held by reference, so a caller that changes a returned list also changes this object.
 */
package com.example.threework.vo;

import java.util.List;

/**
 * A person of a station in detail. evaluateValue is the average on a ten-point scale as a
 * numeric string; joinTime/applyTime "yyyy-MM-dd HH:mm:ss"; lastMonth "yyyy-MM-dd" or blank;
 * evaluate is this person's evaluation on this task, or null.
 */
public class PersonDetail {

    private Long taskStationId;

    private String name;

    private Integer age;

    /**
     * This value is kept as a String rather than a number, so any arithmetic or comparison must
     * parse it first, and it is stored exactly as given.
     */
    private String evaluateValue;

    private String sex;

    /**
     * Nothing defaults this list, so null and empty are distinct states that callers must tell
     * apart.
     */
    private List<String> label;

    private String mobile;

    /**
     * The counters are boxed Integers and stay null until set, so unboxing one unchecked throws
     * NullPointerException.
     */
    private Integer joinDays;

    private Integer totalInDays;

    /**
     * Dates are plain strings with no parsing or validation in this class, so a malformed value
     * passes through unchanged.
     */
    private String joinTime;

    private String lastMonth;

    private List<TotalRecord> totalRecord;

    private String applyTime;

    private Integer totalReceiveNumber;

    private Integer totalWorkInDays;

    private List<EvaluateRecord> evaluateRecord;

    /**
     * TotalWorkType implements Comparable, so this list can be sorted with Collections.sort, but
     * this class never sorts it and keeps whatever order the caller leaves.
     */
    private List<TotalWorkType> totalWorkType;

    /**
     * This single EvaluateRecord is held apart from the evaluateRecord list, and nothing here
     * links the two, so setting one does not update the other.
     */
    private EvaluateRecord evaluate;

    public Long getTaskStationId() {
        return taskStationId;
    }

    public void setTaskStationId(Long taskStationId) {
        this.taskStationId = taskStationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(String evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getJoinDays() {
        return joinDays;
    }

    public void setJoinDays(Integer joinDays) {
        this.joinDays = joinDays;
    }

    public Integer getTotalInDays() {
        return totalInDays;
    }

    public void setTotalInDays(Integer totalInDays) {
        this.totalInDays = totalInDays;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public List<TotalRecord> getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(List<TotalRecord> totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public Integer getTotalReceiveNumber() {
        return totalReceiveNumber;
    }

    public void setTotalReceiveNumber(Integer totalReceiveNumber) {
        this.totalReceiveNumber = totalReceiveNumber;
    }

    public Integer getTotalWorkInDays() {
        return totalWorkInDays;
    }

    public void setTotalWorkInDays(Integer totalWorkInDays) {
        this.totalWorkInDays = totalWorkInDays;
    }

    public List<EvaluateRecord> getEvaluateRecord() {
        return evaluateRecord;
    }

    public void setEvaluateRecord(List<EvaluateRecord> evaluateRecord) {
        this.evaluateRecord = evaluateRecord;
    }

    public List<TotalWorkType> getTotalWorkType() {
        return totalWorkType;
    }

    public void setTotalWorkType(List<TotalWorkType> totalWorkType) {
        this.totalWorkType = totalWorkType;
    }

    public EvaluateRecord getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(EvaluateRecord evaluate) {
        this.evaluate = evaluate;
    }
}
