/*
 * Mutable bean for one work record, where every field is set and read through a plain getter and
 * setter pair with no validation or derived values.
 */
package com.example.threework.vo;

import java.math.BigDecimal;

/**
 * A work record: inNumber units of a setting (busTaskSettingsId) at unitPrice, inDate "yyyy-MM-dd".
 * In month calendars: one per day with number = the day's count.
 */
public class Record {

    private Long id;

    private Long busTaskSettingsId;

    private String categoryName;

    private String unit;

    /**
     * The price and quantity are BigDecimal so decimal amounts stay exact. Multiply them with
     * BigDecimal.multiply rather than through double; for example, 2.5 times 12.00 gives 30.000.
     */
    private BigDecimal unitPrice;

    private BigDecimal inNumber;

    private String remark;

    /**
     * The date is held as a string and is not parsed here, so sorting these values as text orders
     * them by date only while the format stays fixed-width.
     */
    private String inDate;

    /**
     * This boxed Integer is null unless a caller sets it, and it is separate from inNumber, with
     * nothing here keeping the two in step.
     */
    private Integer number;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBusTaskSettingsId() {
        return busTaskSettingsId;
    }

    public void setBusTaskSettingsId(Long busTaskSettingsId) {
        this.busTaskSettingsId = busTaskSettingsId;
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

    public BigDecimal getInNumber() {
        return inNumber;
    }

    public void setInNumber(BigDecimal inNumber) {
        this.inNumber = inNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }
}
