package com.example.threework.vo;

/**
 * A check-in. In day lists: created and inDate "yyyy-MM-dd HH:mm:ss", the place and its coordinates.
 * In month calendars: one per day, inDate "yyyy-MM-dd" and number = the day's count.
 */
public class In {

    private String inDate;

    private String created;

    private String address;

    private String latitude;

    private String longitude;

    private Integer number;

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }
}
