/*
 * Extends BaseResponse with a single string payload, null until set.
 */
package com.example.threework.net.response;

import com.example.threework.net.BaseResponse;

public class SendCodeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
