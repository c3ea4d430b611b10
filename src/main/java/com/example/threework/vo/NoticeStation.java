package com.example.threework.vo;

/**
 * A station of a task a notice can be shown to: names and number of its people on duty; xz marks
 * it chosen in the picker.
 */
public class NoticeStation {

    private Long taskStationId;

    private String taskStationName;

    private String names;

    private Integer number;

    private boolean xz;

    public Long getTaskStationId() {
        return taskStationId;
    }

    public void setTaskStationId(Long taskStationId) {
        this.taskStationId = taskStationId;
    }

    public String getTaskStationName() {
        return taskStationName;
    }

    public void setTaskStationName(String taskStationName) {
        this.taskStationName = taskStationName;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public boolean getXz() {
        return xz;
    }

    public void setXz(boolean xz) {
        this.xz = xz;
    }
}
