/*
 * Holds a mobile number and code, fixed at construction, with no getters.
 */
package com.example.threework.net.request;

public class LoginRequest {

    private String mobile;

    private String code;

    public LoginRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
