package com.example.threework.vo;

import java.util.List;

/**
 * An industry with its trades. xz marks the industry picked on the screen (client side only).
 */
public class SelectPost {

    private Integer id;

    private String name;

    private List<SelectPostChild> children;

    private boolean xz;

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

    public List<SelectPostChild> getChildren() {
        return children;
    }

    public void setChildren(List<SelectPostChild> children) {
        this.children = children;
    }

    public boolean getXz() {
        return xz;
    }

    public void setXz(boolean xz) {
        this.xz = xz;
    }
}
