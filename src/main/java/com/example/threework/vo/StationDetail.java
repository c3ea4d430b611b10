/*
 * Mutable bean for a station's fields, each set and read through a plain getter and setter pair
 * with no validation or conversion.
 */
package com.example.threework.vo;

import java.math.BigDecimal;

/**
 * A task station (post) as the station edit screen loads it.
 */
public class StationDetail {

    /**
     * The id is a Long, while the two dictionary ids below are Integers, so mixing them in one
     * comparison needs an explicit conversion.
     */
    private Long id;

    /**
     * Both dictionary ids are boxed, so they stay null until set.
     */
    private Integer dictionaryIndustryId;

    private Integer dictionaryStationId;

    private String description;

    /**
     * The time span, head-count range and settlement modes are free strings. Their format is not
     * parsed or checked here, so splitting any of them into parts is left to the caller.
     */
    private String timeQuantum;

    private String peopleNumberRange;

    private String stationDescription;

    private String settlementModes;

    /**
     * BigDecimal keeps the unit price exact, but equals treats 5.0 and 5.00 as different, so
     * compare prices with compareTo.
     */
    private BigDecimal unitPrice;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDictionaryIndustryId() {
        return dictionaryIndustryId;
    }

    public void setDictionaryIndustryId(Integer dictionaryIndustryId) {
        this.dictionaryIndustryId = dictionaryIndustryId;
    }

    public Integer getDictionaryStationId() {
        return dictionaryStationId;
    }

    public void setDictionaryStationId(Integer dictionaryStationId) {
        this.dictionaryStationId = dictionaryStationId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    public String getPeopleNumberRange() {
        return peopleNumberRange;
    }

    public void setPeopleNumberRange(String peopleNumberRange) {
        this.peopleNumberRange = peopleNumberRange;
    }

    public String getStationDescription() {
        return stationDescription;
    }

    public void setStationDescription(String stationDescription) {
        this.stationDescription = stationDescription;
    }

    public String getSettlementModes() {
        return settlementModes;
    }

    public void setSettlementModes(String settlementModes) {
        this.settlementModes = settlementModes;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }
}
