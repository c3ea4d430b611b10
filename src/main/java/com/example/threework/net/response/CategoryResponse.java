/*
 * Adds a typed list of categories to the fields inherited from BaseResponse; data stays null until
 * it is set.
 */
package com.example.threework.net.response;

import com.example.threework.net.BaseResponse;
import com.example.threework.vo.Category;

import java.util.List;

/**
 * Response carrying the list of work categories.
 */
public class CategoryResponse extends BaseResponse {
    List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }
}
