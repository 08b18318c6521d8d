package com.lc.suyuncustomer.bean;

import java.io.Serializable;

/**
 * One stop of a freight order. Serializable because the stop list is passed between screens as
 * an intent extra. A row whose address is "请选择目的地" is an empty placeholder.
 */
public class DestinationBean implements Serializable {

    private String address;
    private String longitude;
    private String latitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
