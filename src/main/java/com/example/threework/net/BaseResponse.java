package com.example.threework.net;

/**
 * Common envelope of every backend answer: {"code":0,"msg":"","data":...}; code 0 is success.
 */
public class BaseResponse {

    private Integer code;

    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
