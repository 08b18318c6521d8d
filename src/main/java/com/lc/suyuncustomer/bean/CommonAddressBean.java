package com.lc.suyuncustomer.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One saved or past route: its record data and its stops in order.
 */
public class CommonAddressBean {

    public String id;
    public String type;
    public String member_id;
    public String order_id;

    /**
     * Starts empty, so parsers add stops directly and a route without stops has an empty list.
     */
    public List<CommonAddressChildBean> address = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CommonAddressChildBean> getAddress() {
        return address;
    }
}
