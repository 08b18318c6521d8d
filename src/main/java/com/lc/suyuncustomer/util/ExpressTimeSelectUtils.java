/*
 * Shows a bottom dialog with an hour wheel and a ten-minute wheel, plus a date wheel kept hidden,
 * whose earliest choice is about half an hour after the current time, and reports the chosen slot
 * through GetSubmitTime. dateTimePicKDialog inflates the layout and binds the pickers. Then
 * initPicker registers this object as the listener, and scrollTime fills both wheels, so the
 * pickers must be bound before either method runs. onValueChange keeps hourStr and minuteStr in
 * step with the wheels. On confirm, selectTimes turns those two labels into a dated string for the
 * callback.
 */
package com.lc.suyuncustomer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.lc.suyuncustomer.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ExpressTimeSelectUtils implements View.OnClickListener,
        NumberPicker.OnValueChangeListener {
    private Dialog dialog;
    private Context activity;
    private String initDateTime;
    /**
     * Receives the confirmed slot from selectTimes.
     */
    private GetSubmitTime mSubTime;
    private CustomNumberPicker datepicker, hourpicker, minutepicker;
    private Calendar calendar;
    private long currentTimeMillis;
    /**
     * The hour and minute label lists the wheels show now: a tail of hourArrs or minuteArrs chosen
     * by scrollTime.
     */
    private String[] selectMinArr, selectHourArr;
    private String[] minuteArrs = {"00分", "10分", "20分", "30分", "40分", "50分"},
            hourArrs = {"0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点", "9点",
                    "10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点",
                    "20点", "21点", "22点", "23点"};
    private boolean goIn = true;
    private String finalDate = "";
    private String endTime = "";
    /**
     * Labels of the current choice, still carrying the 分 or 点 suffix, which selectTimes strips.
     */
    private String minuteStr;
    private String hourStr;

    /**
     * selectTimes calls it with the formatted start time and an empty end time.
     */
    public interface GetSubmitTime {
        void selectTime(String startTime, String endTime);
    }

    /**
     * Only stores its arguments. The pickers stay null until dateTimePicKDialog binds them, so
     * initPicker must not be called first.
     */
    public ExpressTimeSelectUtils(Context activity, String initDateTime, GetSubmitTime mSubTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.mSubTime = mSubTime;
    }

    public void initPicker() {
        datepicker.setOnValueChangedListener(this);
        hourpicker.setOnValueChangedListener(this);
        minutepicker.setOnValueChangedListener(this);

        scrollTime();
    }

    /**
     * True when the current minute plus 30 went past 50, which moves the earliest allowed hour to
     * the next one.
     */
    private boolean isBig = false;
    /**
     * Label of the first allowed hour. onValueChange compares against it to decide which minute
     * list to show.
     */
    private String nowHour ="";
    private void scrollTime() {
        // Fills hours with the current hour and minutes with the current minute, then turns
        // minutes into a start index in minuteArrs.
        Calendar calendar = Calendar.getInstance();
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        // 取30分钟之后的时间，超出本小时则从下一小时开始
        if (minutes + 30 > 50) {
            minutes = (minutes + 30) % 60;
            isBig = true;
        } else {
            minutes = minutes + 30;
            isBig = false;
        }

        // 换算成10分钟档位在minuteArrs中的下标
        if (50 < minutes) {
            minutes = 0;
        } else if (40 < minutes && minutes <= 50) {
            minutes = 5;
        } else if (30 < minutes && minutes <= 40) {
            minutes = 4;
        } else if (20 < minutes && minutes <= 30) {
            minutes = 3;
        } else if (10 < minutes && minutes <= 20) {
            minutes = 2;
        } else {
            minutes = 1;
        }

        if(isBig){
            // When the slot rolled into the next hour, the current hour is dropped from the hour
            // list. Past 23 it rolls into tomorrow, whose hours are all offered (see selectTimes).
            selectHourArr = Arrays.copyOfRange(hourArrs, (hours + 1) % 24, hourArrs.length);
            hourStr = (hours + 1) % 24 + "点";
            nowHour = (hours + 1) % 24 + "点";
        }else{
            selectHourArr = Arrays.copyOfRange(hourArrs, hours, hourArrs.length);
            hourStr = hours + "点";
            nowHour = hours +"点";
        }
        hourpicker.setMinValue(0);
        hourpicker.setMaxValue(selectHourArr.length - 1);
        hourpicker.setDisplayedValues(selectHourArr);
        // selectHourArr starts with hourStr, so the search stops at index 0.
        for (int i = 0; i < selectHourArr.length; i++) {
            if (selectHourArr[i].equals(hourStr)) {
                hIndex = i;
                break;
            }
        }

        hourpicker.setValue(hIndex);

        // Example: an index of 4 leaves {"40分", "50分"}, and the wheel opens on "40分".
        selectMinArr = Arrays.copyOfRange(minuteArrs, minutes, minuteArrs.length);
        minutepicker.setMinValue(0);
        minutepicker.setMaxValue(selectMinArr.length - 1);
        // Stops the short minute list from wrapping around past its last slot.
        minutepicker.setWrapSelectorWheel(false);
        minutepicker.setDisplayedValues(selectMinArr);
        minuteStr = minuteArrs[minutes];
        for (int i = 0; i < selectMinArr.length; i++) {
            if (selectMinArr[i].equals(minuteStr)) {
                mIndex = i;
                break;
            }
        }
        minutepicker.setValue(mIndex);
    }

    /**
     * Builds the dialog on the first call, after onClick has set dialog to null, or after it was
     * dismissed by a touch outside, so the shown dialog always holds the view the pickers are
     * bound to.
     */
    public Dialog dateTimePicKDialog() {
        View view = View.inflate(activity, R.layout.item_time_select, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        datepicker = view.findViewById(R.id.datepicker);
        datepicker.setVisibility(View.GONE);
        hourpicker = view.findViewById(R.id.hourpicker);
        minutepicker = view.findViewById(R.id.minuteicker);
        // Keeps the picker's inner text field from taking focus, so tapping a wheel opens no
        // keyboard.
        datepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        CustomNumberPicker.setNumberPickerDividerColor(hourpicker);
        CustomNumberPicker.setNumberPickerDividerColor(minutepicker);

        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            // Setting y to the full display height pushes the dialog to the bottom edge. The cast
            // means the context passed to the constructor must be an Activity.
            lp.y = ((Activity) activity).getWindowManager().getDefaultDisplay()
                    .getHeight(); // 新位置Y坐标
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
        }
        // Fills the wheels after the dialog exists, so each opening starts again from the current
        // time.
        initPicker();
        dialog.show();
        onDateChanged();
        return dialog;
    }

    public void onDateChanged() {
        //当前系统时间
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTimeMillis));
        Date date = calendar.getTime();
        calendar.setTime(date);

        if (calendar.getTimeInMillis() > System.currentTimeMillis() + 1000 * 60 * 15
                && calendar.getTimeInMillis() <= System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2) {
            // Builds initDateTime from the calendar's date plus the hourStr and minuteStr labels,
            // for example "… 14点:40分". Both branches do the same.
            initDateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " " + hourStr + ":" + minuteStr;
        } else {
            initDateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " " + hourStr + ":" + minuteStr;
        }
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.datepicker:
                break;
            case R.id.hourpicker:
                //小时选择改变
                // Only the first allowed hour keeps the shortened minute list.
                if (!nowHour.equals(selectHourArr[newVal])) {
                    initMinuteToZero();
                } else {
                    scrollTime();
                }
                // Set after scrollTime, which also writes hourStr, so that the wheel's label is
                // what stays.
                hourStr = selectHourArr[newVal];
                break;
            case R.id.minuteicker:
                // 以分钟选择器当前显示的列表为准
                String[] shownMinutes = minutepicker.getDisplayedValues();
                if (shownMinutes != null) {
                    minuteStr = shownMinutes[newVal];
                } else if (newVal >= selectMinArr.length) {
                    minuteStr = minuteArrs[newVal];
                } else {
                    minuteStr = selectMinArr[newVal];
                }
                onDateChanged();
                break;
        }
    }

    /**
     * 设置时=0
     */
    private void initHourToZero() {
        hourpicker.setDisplayedValues(null);
        hourpicker.setMinValue(0);
        hourpicker.setMaxValue(hourArrs.length - 1);
        hourpicker.setValue(0);
        hourpicker.setDisplayedValues(hourArrs);
        hourStr = hourArrs[0];
    }

    /**
     * 设置分=0
     */
    private void initMinuteToZero() {
        // Displayed values are cleared before the range grows, so the old, shorter label array is
        // never read against the wider range. The order of setMaxValue and setDisplayedValues
        // matters here.
        minutepicker.setDisplayedValues(null);
        minutepicker.setMinValue(0);
        minutepicker.setMaxValue(minuteArrs.length - 1);
        minutepicker.setValue(0);
        minutepicker.setDisplayedValues(minuteArrs);
        minuteStr = minuteArrs[0];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Setting dialog to null makes the next dateTimePicKDialog call build a new dialog
                // around the freshly inflated view.
                dialog.dismiss();
                dialog = null;
                break;
            case R.id.tv_confirm:
                // selectTimes dismisses the dialog itself. Only the reset to null happens here.
                selectTimes();
                dialog = null;

                break;
        }
    }

    private void setTimes(String endTime) {
        Date date;
        try {
            date = TimeUtils.stringToDate(endTime + ":00", "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);

            int dayIndex = 1;
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);

            if ((y + "-" + formatTime(m) + "-" + formatTime(d)).equals(TimeUtils.getStatetime())) {
                dayIndex = 0;
            }

            if (45 <= minutes) {
                minutes = 3;
            } else if (30 <= minutes) {
                minutes = 2;
            } else if (15 <= minutes) {
                minutes = 1;
            } else {
                minutes = 0;
            }

            datepicker.setValue(dayIndex);
            hourpicker.setValue(hours);
            minutepicker.setValue(minutes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads to two digits: 9 gives "09", and 14 stays "14".
     */
    private String formatTime(int time) {
        return (time >= 10 ? "" : "0") + time;
    }

    /**
     * Written by scrollTime. hours is the system hour, and minutes is the converted slot index,
     * not a minute count.
     */
    int hours = 0, minutes = 0;

    /**
     * Wheel positions of hourStr and minuteStr inside the lists scrollTime builds.
     */
    private int hIndex = 0, mIndex = 0;

    /**
     * The date is today, or tomorrow when the first slot rolled past midnight. The last character
     * is stripped from each label, so "9点" and "30分" become "年月日-formatted date 09:30". Only the
     * start time is reported; the end time is passed as "".
     */
    private void selectTimes() {
        Calendar day = Calendar.getInstance();
        // isBig with hour 23 means the first slot is 0点 of the next day, so the date moves forward
        // one day.
        if (isBig && hours == 23) {
            day.add(Calendar.DATE, 1);
        }
        finalDate = new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime());
        Log.e("dr", "所选日期:" + finalDate);
        // Example: "9点" loses its last character and becomes 9, then is padded to "09". "30分"
        // becomes "30".
        String hour = formatTime(Integer.parseInt(hourStr.substring(0, hourStr.length() - 1)));
        String selectedTime = finalDate + " " + hour + ":" + minuteStr.substring(0, minuteStr.length() - 1);
        mSubTime.selectTime(selectedTime, "");
        dialog.dismiss();
    }

    private void setTextTime(String start, String end) {
        if (!start.equals("") && start != null && !end.equals("") && end != null) {

            String startText = TimeUtils.formatDateTime(start);
            String Day = "";
            if (start.substring(0, 10).trim().equals(TimeUtils.getStatetime())) {
                Day = "今天";
            } else {
                Day = "明天";
            }
            String hour = startText.substring(3, startText.length()).trim();


            String endTimeText = TimeUtils.formatDateTime(end);
            String endDay = "";
            if (end.substring(0, 10).trim().equals(TimeUtils.getStatetime())) {
                endDay = "今天";
            } else {
                endDay = "明天";
            }
            String endHour = endTimeText.substring(3, endTimeText.length()).trim();
            TimeUtils.getTimeDifference(start, end);
            if (Day.equals(endDay)) {
                UtilToast.show("选择时间：" + Day + hour + "-" + endHour);
            } else {
                UtilToast.show("选择时间：" + Day + hour + "-" + endHour);
            }
        }
    }
}
