package com.example.threework.net.request;

import java.io.Serializable;

/**
 * Request body for creating a work category by name.
 */
public class AddCategoryRequest implements Serializable {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
