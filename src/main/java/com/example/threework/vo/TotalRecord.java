package com.example.threework.vo;

import java.math.BigDecimal;

/**
 * Work of one category summed for a person: number units at price each (price as a decimal string).
 */
public class TotalRecord {

    private String categoryName;

    private BigDecimal number;

    private String unit;

    private String price;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
