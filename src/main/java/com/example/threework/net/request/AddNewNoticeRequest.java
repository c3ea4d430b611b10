package com.example.threework.net.request;

import java.io.Serializable;

/**
 * Request body for posting a notice to a task: taskStationIds and images are comma lists (station
 * ids, uploaded image URLs).
 */
public class AddNewNoticeRequest implements Serializable {

    Long taskId;

    String content;

    String taskStationIds;

    String images;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaskStationIds() {
        return taskStationIds;
    }

    public void setTaskStationIds(String taskStationIds) {
        this.taskStationIds = taskStationIds;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
