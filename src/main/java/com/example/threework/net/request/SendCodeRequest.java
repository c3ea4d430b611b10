/*
 * Holds a mobile number and a type, fixed at construction, with no getters.
 */
package com.example.threework.net.request;

public class SendCodeRequest {

    private String mobile;

    private String type;

    public SendCodeRequest(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }
}
