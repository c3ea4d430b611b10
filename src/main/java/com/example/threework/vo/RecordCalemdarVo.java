package com.example.threework.vo;

/**
 * What one calendar cell draws, kept as JSON in the cell's scheme: check-ins (dk) and work
 * records (jg) of the day, out of the station's people. A day with only one of the two counts
 * shows 0 for the other.
 */
public class RecordCalemdarVo {

    private Integer totalStationPeople;

    private Integer dkNumber = 0;

    private Integer jgNumber = 0;

    public Integer getTotalStationPeople() {
        return totalStationPeople;
    }

    public void setTotalStationPeople(Integer totalStationPeople) {
        this.totalStationPeople = totalStationPeople;
    }

    public Integer getDkNumber() {
        return dkNumber;
    }

    public void setDkNumber(Integer dkNumber) {
        this.dkNumber = dkNumber;
    }

    public Integer getJgNumber() {
        return jgNumber;
    }

    public void setJgNumber(Integer jgNumber) {
        this.jgNumber = jgNumber;
    }
}
