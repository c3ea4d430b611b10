package com.example.threework.vo;

/**
 * One message of a group; created is "yyyy-MM-dd HH:mm:ss".
 */
public class MessageN {

    private String content;

    private String created;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
