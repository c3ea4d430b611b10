/*
 * Carries the fields for creating a task as a plain bean with a getter and setter for every field
 * and no validation. Times here are Long values, while the edit request below carries formatted
 * strings, so the two requests cannot share time values without converting them. Place fields are
 * independent strings set one by one, and nothing keeps the names, codes and coordinates
 * consistent with each other.
 */
package com.example.threework.net.request;

import java.io.Serializable;

/**
 * Request body for creating a task. timeStart/timeEnd are epoch ms; inRange is the check-in radius
 * in metres; taskStationIds lists the ids of the posts made beforehand, comma separated ("3,8,12").
 * The place fields come from the map screen.
 */
public class NewTaskRequest implements Serializable {

    String name;

    String address;

    String profile;

    /**
     * Null when unset; nothing here checks that it comes before timeEnd.
     */
    Long timeStart;

    Long timeEnd;

    /**
     * Zero, negative or null values are kept as given, with no range check.
     */
    Integer inRange;

    /**
     * Null or empty when no posts were made; duplicate ids such as "3,3" are not removed.
     */
    String taskStationIds;

    /**
     * Coordinates are kept as text rather than numbers, so their precision and format are whatever
     * the caller puts in.
     */
    String latitude;

    String longitude;

    String country;

    /**
     * Set separately from country, so a code and a name that disagree are not caught here.
     */
    String countryCode;

    String province;

    String city;

    String district;

    /**
     * Set separately from district; nothing keeps the two in step.
     */
    String districtCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Long timeStart) {
        this.timeStart = timeStart;
    }

    public Long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Integer getInRange() {
        return inRange;
    }

    public void setInRange(Integer inRange) {
        this.inRange = inRange;
    }

    public String getTaskStationIds() {
        return taskStationIds;
    }

    public void setTaskStationIds(String taskStationIds) {
        this.taskStationIds = taskStationIds;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
