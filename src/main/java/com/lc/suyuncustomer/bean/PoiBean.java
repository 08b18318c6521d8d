package com.lc.suyuncustomer.bean;

/**
 * One address suggestion of the address search list.
 */
public class PoiBean {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
