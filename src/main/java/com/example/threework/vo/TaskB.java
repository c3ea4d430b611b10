package com.example.threework.vo;

/**
 * One station (post) of a task in the task list, with today's tallies: hasRecord = work records
 * today, inNumber = check-ins today, totalPeople = people on duty.
 */
public class TaskB {

    private Long busTaskStationId;

    private String name;

    private Integer hasRecord;

    private Integer inNumber;

    private Integer totalPeople;

    public Long getBusTaskStationId() {
        return busTaskStationId;
    }

    public void setBusTaskStationId(Long busTaskStationId) {
        this.busTaskStationId = busTaskStationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(Integer hasRecord) {
        this.hasRecord = hasRecord;
    }

    public Integer getInNumber() {
        return inNumber;
    }

    public void setInNumber(Integer inNumber) {
        this.inNumber = inNumber;
    }

    public Integer getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(Integer totalPeople) {
        this.totalPeople = totalPeople;
    }
}
