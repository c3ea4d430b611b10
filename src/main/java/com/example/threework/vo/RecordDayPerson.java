package com.example.threework.vo;

import java.util.List;

/**
 * One person's check-ins and work records of a day.
 */
public class RecordDayPerson {

    private List<In> in;

    private List<Record> record;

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
