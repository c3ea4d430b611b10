/*
 * Adds a typed list of settings to the fields inherited from BaseResponse; data stays null until
 * it is set.
 */
package com.example.threework.net.response;

import com.example.threework.net.BaseResponse;
import com.example.threework.vo.Setting;

import java.util.List;

/**
 * Response carrying a station's work settings.
 */
public class WorksSettingResponse extends BaseResponse {
    List<Setting> data;

    public List<Setting> getData() {
        return data;
    }

    public void setData(List<Setting> data) {
        this.data = data;
    }
}
