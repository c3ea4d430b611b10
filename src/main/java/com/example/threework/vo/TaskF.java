package com.example.threework.vo;

import java.util.List;

/**
 * One card of the task list: the task, its pending applications and its stations (posts).
 */
public class TaskF {

    private Task task;

    private Integer newApplyNumber;

    private List<TaskB> station;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Integer getNewApplyNumber() {
        return newApplyNumber;
    }

    public void setNewApplyNumber(Integer newApplyNumber) {
        this.newApplyNumber = newApplyNumber;
    }

    public List<TaskB> getStation() {
        return station;
    }

    public void setStation(List<TaskB> station) {
        this.station = station;
    }
}
