package com.example.threework.net.response;

import com.example.threework.net.BaseResponse;

import java.util.List;

/**
 * Response carrying a list of option texts (people ranges, settlement modes).
 */
public class EnumDataResponse extends BaseResponse {
    List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
