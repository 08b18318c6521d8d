package com.lc.suyuncustomer.util;

/**
 * Receives a date picked in PickerUtil.setYearDate, as the picker's strings.
 */
public interface DateListener {
    void setYearDate(String year, String month, String day);
}
