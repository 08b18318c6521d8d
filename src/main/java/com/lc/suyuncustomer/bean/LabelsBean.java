package com.lc.suyuncustomer.bean;

/**
 * 评价标签: one label of an order review; orders is its sort position as numeric text.
 */
public class LabelsBean {

    private String id;
    private String type;
    private String label_name;
    private String orders;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }
}
