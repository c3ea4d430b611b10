package com.example.threework.vo;

/**
 * A task as the task list shows it. status: 0 not started, 1 in progress, 2 ended.
 */
public class Task {

    private Long id;

    private String name;

    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
