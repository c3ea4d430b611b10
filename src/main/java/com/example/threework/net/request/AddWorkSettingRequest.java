package com.example.threework.net.request;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Request body for adding a work setting to a station: a category with its unit and unit price.
 */
public class AddWorkSettingRequest implements Serializable {

    Long taskStationId;

    Long categoryId;

    BigDecimal price;

    String unit;

    public Long getTaskStationId() {
        return taskStationId;
    }

    public void setTaskStationId(Long taskStationId) {
        this.taskStationId = taskStationId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
