package com.example.threework.vo;

/**
 * A work category. xz marks the row picked on the screen (client side only).
 */
public class Category {

    private Long id;

    private String name;

    private boolean xz;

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

    public boolean isXz() {
        return xz;
    }

    public void setXz(boolean xz) {
        this.xz = xz;
    }
}
