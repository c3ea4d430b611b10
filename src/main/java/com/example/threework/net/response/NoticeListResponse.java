/*
 * Adds a typed list of notices to the fields inherited from BaseResponse; data is null until set.
 */
package com.example.threework.net.response;

import com.example.threework.net.BaseResponse;
import com.example.threework.vo.Notice;

import java.util.List;

/**
 * Response carrying the notices of a task.
 */
public class NoticeListResponse extends BaseResponse {
    List<Notice> data;

    public List<Notice> getData() {
        return data;
    }

    public void setData(List<Notice> data) {
        this.data = data;
    }
}
