package com.example.threework.vo;

import java.util.List;

/**
 * A notice of a task: text, up to three image URLs, the names of the stations that see it, and
 * created "yyyy-MM-dd HH:mm:ss".
 */
public class Notice {

    private String content;

    private List<String> images;

    private String shareTaskStationNames;

    private String created;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getShareTaskStationNames() {
        return shareTaskStationNames;
    }

    public void setShareTaskStationNames(String shareTaskStationNames) {
        this.shareTaskStationNames = shareTaskStationNames;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
