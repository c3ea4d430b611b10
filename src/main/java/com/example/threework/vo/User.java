/*
 * Serializable bean of two String fields, name and mobile, set and read through plain getters and
 * setters without checks.
 */
package com.example.threework.vo;

import java.io.Serializable;

public class User implements Serializable {

    private String name;

    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
