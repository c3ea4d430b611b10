/*
 * Mutable bean grouping one station id with its list of settings and its list of per-worker
 * RecordUser entries. Both lists are stored and returned by reference, so callers share them.
 */
package com.example.threework.vo;

import java.util.List;

/**
 * A station's day: its settings and its workers with their check-ins and records.
 */
public class RecordDay {

    private Long taskStationId;

    /**
     * Either list may be null until it is set.
     */
    private List<Setting> setting;

    private List<RecordUser> user;

    public Long getTaskStationId() {
        return taskStationId;
    }

    public void setTaskStationId(Long taskStationId) {
        this.taskStationId = taskStationId;
    }

    public List<Setting> getSetting() {
        return setting;
    }

    public void setSetting(List<Setting> setting) {
        this.setting = setting;
    }

    public List<RecordUser> getUser() {
        return user;
    }

    public void setUser(List<RecordUser> user) {
        this.user = user;
    }
}
