/*
 * Builds an edit request as a field-by-field snapshot of a TaskDetail taken in the constructor,
 * then exposes each field through plain getters and setters. The request keeps its own references,
 * so later setter calls on the TaskDetail do not reach it and setters here do not touch the
 * TaskDetail. The detail's id is stored under the name taskId, so the field names do not all match
 * the source object.
 */
package com.example.threework.net.request;

import com.example.threework.vo.TaskDetail;

import java.io.Serializable;

/**
 * Request body for saving an edited task: the task's id (taskId) and all its fields, taken from
 * the TaskDetail being edited. timeStart/timeEnd are "yyyy-MM-dd HH:mm:ss".
 */
public class TaskDetailEditRequest implements Serializable {

    /**
     * The only field naming which task the edit applies to; it comes from the detail's id.
     */
    Long taskId;

    String name;

    String address;

    /**
     * Kept as text, so a malformed time string passes through unchecked.
     */
    String timeStart;

    String timeEnd;

    String profile;

    /**
     * Radius copied from the detail; zero, negative or null values are kept as given.
     */
    Integer inRange;

    String latitude;

    String longitude;

    String country;

    String countryCode;

    String province;

    String city;

    String district;

    String districtCode;

    /**
     * Needs a non-null taskDetail, since the first getter call on null throws
     * NullPointerException; null fields in the detail are copied as null.
     */
    public TaskDetailEditRequest(TaskDetail taskDetail) {
        // The detail's id becomes taskId, e.g. a detail with id 42 yields taskId 42.
        taskId = taskDetail.getId();
        name = taskDetail.getName();
        address = taskDetail.getAddress();
        // Both times are copied as is, with no check of the yyyy-MM-dd HH:mm:ss format or of their
        // order.
        timeStart = taskDetail.getTimeStart();
        timeEnd = taskDetail.getTimeEnd();
        profile = taskDetail.getProfile();
        inRange = taskDetail.getInRange();
        // Coordinates stay text, copied without parsing.
        latitude = taskDetail.getLatitude();
        longitude = taskDetail.getLongitude();
        country = taskDetail.getCountry();
        countryCode = taskDetail.getCountryCode();
        province = taskDetail.getProvince();
        city = taskDetail.getCity();
        district = taskDetail.getDistrict();
        districtCode = taskDetail.getDistrictCode();
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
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
