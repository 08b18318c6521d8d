/*
 * Opens a bottom year-month-day wheel picker from the qqtheme library, limited to 1900–2099 and
 * preselected to today. It passes the picked strings to DateListener.setYearDate. The listener is
 * captured by an anonymous class, so it must be effectively final.
 */
package com.lc.suyuncustomer.util;

import android.app.Activity;
import android.text.format.Time;
import android.view.Gravity;

import cn.qqtheme.framework.picker.DatePicker;

import com.lc.suyuncustomer.R;

public class PickerUtil {

    public static void setYearDate(Activity activity, DateListener dateListener){
        DatePicker picker = new DatePicker(activity);
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        // Time.month counts from 0, which is why the preselection adds 1.
        int month = t.month;
        int date = t.monthDay;

        picker.setCancelText("取消");
        picker.setCancelTextColor(activity.getResources().getColor(R.color.textBlack66));
        picker.setCancelTextSize(16);

        picker.setOffset(4);
        picker.setGravity(Gravity.BOTTOM);
        picker.setSubmitText("确定");
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.text_f16623));
        picker.setSubmitTextSize(16);


        picker.setTitleText("");
        picker.setTitleTextSize(16);
        picker.setTextSize(18);
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.textGray_eeeeee));
        picker.setTopLineHeight(1);
        picker.setTopLineVisible(false);
        picker.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
        picker.setCycleDisable(true);
        picker.setRange(1900, 2099);
        picker.setSelectedItem(year, month + 1, date);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Called only when the user confirms. The strings come as the library formats
                // them.
                dateListener.setYearDate(year,month,day);
            }
        });
        picker.show();
    }
}
