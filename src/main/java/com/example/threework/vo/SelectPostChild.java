package com.example.threework.vo;

/**
 * A trade (dictionary station) under an industry; the id travels as an int extra.
 */
public class SelectPostChild {

    private Integer id;

    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
