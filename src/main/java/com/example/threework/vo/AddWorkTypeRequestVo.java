package com.example.threework.vo;

import com.example.threework.net.request.AddWorkTypeRequest;

/**
 * A post added on the new-task screen: the fields sent to create it plus the trade name shown in
 * the list.
 */
public class AddWorkTypeRequestVo extends AddWorkTypeRequest {

    private String name;

    public AddWorkTypeRequestVo() {
    }

    public AddWorkTypeRequestVo(AddWorkTypeRequest request) {
        industryId = request.getIndustryId();
        stationId = request.getStationId();
        description = request.getDescription();
        timeQuantum = request.getTimeQuantum();
        peopleNumberRange = request.getPeopleNumberRange();
        stationDescription = request.getStationDescription();
        settlementModes = request.getSettlementModes();
        unitPrice = request.getUnitPrice();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
