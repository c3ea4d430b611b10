/*
 * Mutable bean holding a message group's fields, each read and written only through a plain getter
 * and setter pair with no checks or conversion.
 */
package com.example.threework.vo;

/**
 * A message group: number is its message count, created "yyyy-MM-dd HH:mm:ss".
 */
public class MessageGroup {

    private Long id;

    private String name;

    private String subTitle;

    /**
     * The count is a boxed Integer, so it stays null until set rather than 0, and callers that
     * unbox it must check for null first.
     */
    private Integer number;

    private String created;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
