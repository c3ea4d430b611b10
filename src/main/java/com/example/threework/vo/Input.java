/*
 * Plain bean for one row with no checks, where every field may be null; price and quantity are
 * BigDecimal so decimal amounts such as 0.1 are kept exactly.
 */
package com.example.threework.vo;

import java.math.BigDecimal;

/**
 * One editable row of a worker's day of work on the record screen.
 */
public class Input {

    private Long id;

    private Long settingId;

    private String ggName;

    private String unit;

    /**
     * Nothing here multiplies it by number; a row total, e.g. 12.50 × 3 = 37.50, has to be worked
     * out by the caller.
     */
    private BigDecimal unitPrice;

    /**
     * BigDecimal allows fractional quantities such as 2.5.
     */
    private BigDecimal number;

    private String remark;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSettingId() {
        return settingId;
    }

    public void setSettingId(Long settingId) {
        this.settingId = settingId;
    }

    public String getGgName() {
        return ggName;
    }

    public void setGgName(String ggName) {
        this.ggName = ggName;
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

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
