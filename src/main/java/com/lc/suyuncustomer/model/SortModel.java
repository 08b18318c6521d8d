package com.lc.suyuncustomer.model;

/**
 * One contact row: name, phone number and its index letter (an upper-case letter or "#").
 */
public class SortModel {

    private String name;
    private String num;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
