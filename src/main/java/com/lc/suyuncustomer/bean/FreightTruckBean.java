/*
 * Each of the ten fields has a getter and a setter that pass the value through unchanged, with no
 * parsing, checking or default. A field that was never set reads as null, and numeric values such
 * as dead_weight, end_length, car_width and car_height stay text that callers must parse
 * themselves. car_type_id and car_length_id are two separate ids, each stored independently, and
 * nothing here relates one to the other.
 */
package com.lc.suyuncustomer.bean;

/**
 * One vehicle type of city freight; all values kept as strings as the server sends them.
 */
public class FreightTruckBean {

    private String car_type_id;
    private String car_type;
    private String picturl;
    private String dead_weight;
    private String introduce;
    private String end_length;
    private String car_width;
    private String car_height;
    private String carry_cargo;
    private String car_length_id;

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getPicturl() {
        return picturl;
    }

    public void setPicturl(String picturl) {
        this.picturl = picturl;
    }

    public String getDead_weight() {
        return dead_weight;
    }

    public void setDead_weight(String dead_weight) {
        this.dead_weight = dead_weight;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getEnd_length() {
        return end_length;
    }

    public void setEnd_length(String end_length) {
        this.end_length = end_length;
    }

    public String getCar_width() {
        return car_width;
    }

    public void setCar_width(String car_width) {
        this.car_width = car_width;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getCarry_cargo() {
        return carry_cargo;
    }

    public void setCarry_cargo(String carry_cargo) {
        this.carry_cargo = carry_cargo;
    }

    public String getCar_length_id() {
        return car_length_id;
    }

    public void setCar_length_id(String car_length_id) {
        this.car_length_id = car_length_id;
    }
}
