/*
 * Holds a street's id and zone_street_name as strings; the getters and setters pass values through
 * unchanged, with no checks.
 */
package com.lc.suyuncustomer.bean;

/**
 * 街道: one street of a district.
 */
public class StreetBean {

    private String id;
    private String zone_street_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZone_street_name() {
        return zone_street_name;
    }

    public void setZone_street_name(String zone_street_name) {
        this.zone_street_name = zone_street_name;
    }
}
