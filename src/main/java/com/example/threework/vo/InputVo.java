package com.example.threework.vo;

import java.math.BigDecimal;

/**
 * One row of a worker's day of work as sent in the "inputs" JSON: id of the record it updates
 * (null for a new one), the setting, the quantity and the remark.
 */
public class InputVo {

    private Long id;

    private Long settingId;

    private BigDecimal number;

    private String remark;

    public InputVo(Long id, Long settingId, BigDecimal number, String remark) {
        this.id = id;
        this.settingId = settingId;
        this.number = number;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public Long getSettingId() {
        return settingId;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public String getRemark() {
        return remark;
    }
}
