/*
 * Mutable bean for one setting of a station, with plain getters and setters and no checks.
 */
package com.example.threework.vo;

import java.math.BigDecimal;

/**
 * A work setting of a station: a category with its unit and unit price.
 */
public class Setting {

    private Long id;

    private String categoryName;

    private String unit;

    /**
     * BigDecimal keeps the price exact, so 0.10 stays 0.10 instead of becoming a binary
     * approximation. Use compareTo rather than equals to treat 1.0 and 1.00 as the same value.
     */
    private BigDecimal unitPrice;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }
}
