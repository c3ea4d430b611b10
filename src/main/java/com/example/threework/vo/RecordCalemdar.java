package com.example.threework.vo;

import java.util.List;

/**
 * A month of a station (or of one person on it): per-day check-in and record counts, and the
 * number of people in group on the station.
 */
public class RecordCalemdar {

    private Integer totalStationPeople;

    private List<In> in;

    private List<Record> record;

    public Integer getTotalStationPeople() {
        return totalStationPeople;
    }

    public void setTotalStationPeople(Integer totalStationPeople) {
        this.totalStationPeople = totalStationPeople;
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
