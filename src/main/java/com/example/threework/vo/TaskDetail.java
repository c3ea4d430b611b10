/*
 * Mutable bean for a task's details that implements Serializable, so an instance can go through
 * Java object serialization. All its fields are Long, Integer or String, which are themselves
 * Serializable, so no field blocks it. Each field has a plain getter and setter with no checks.
 */
package com.example.threework.vo;

import java.io.Serializable;

/**
 * A task as the detail screen loads and edits it; timeStart/timeEnd are "yyyy-MM-dd HH:mm:ss",
 * inRange is the check-in radius in metres. id names the task when it is saved.
 */
public class TaskDetail implements Serializable {

    /**
     * The id is a boxed Long, so it can be null until a caller sets it.
     */
    private Long id;

    private String name;

    private String address;

    /**
     * The start and end times are plain strings, and nothing here parses them or checks that the
     * start comes before the end.
     */
    private String timeStart;

    private String timeEnd;

    private String profile;

    /**
     * This boxed Integer is null until set, and no bounds are enforced, so zero or negative values
     * are stored as given.
     */
    private Integer inRange;

    /**
     * Latitude and longitude are strings rather than numbers. Code that measures distance must
     * parse them, for example with Double.parseDouble, and must handle null or malformed text.
     */
    private String latitude;

    private String longitude;

    /**
     * Country and district each have a separate code field. A name and its code are set
     * independently, and nothing keeps them matching.
     */
    private String country;

    private String countryCode;

    private String province;

    private String city;

    private String district;

    private String districtCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Integer getInRange() {
        return inRange;
    }

    public void setInRange(Integer inRange) {
        this.inRange = inRange;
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
