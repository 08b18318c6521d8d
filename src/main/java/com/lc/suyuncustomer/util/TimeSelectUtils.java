/*
 * Builds a bottom-anchored dialog with three wheels (day, hour, minute) for choosing a time from
 * roughly half an hour from now up to the day after tomorrow. The chosen time is passed to a
 * GetSubmitTime callback as "yyyy年MM月dd日 HH:mm". dateTimePicKDialog inflates the view, finds the
 * pickers and wires them through initPicker, then scrollTime fills the wheels for today from the
 * current clock. onValueChange keeps the label fields dateStr, hourStr and minuteStr in step with
 * the wheels. The picker fields stay null until dateTimePicKDialog runs, so it must be called
 * before the other picker methods.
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

/**
 * 货运选取时间工具类
 */

public class TimeSelectUtils implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    /**
     * Held as a Context but cast to Activity when the dialog is positioned, so callers must pass
     * an Activity.
     */
    private Context activity;
    private Dialog dialog;
    private CustomNumberPicker datepicker;
    private CustomNumberPicker hourpicker;
    private CustomNumberPicker minutepicker;
    /**
     * Day labels; selectTimes turns "明天" and "后天" into 1 and 2 days added to today, and any other
     * label into today.
     */
    private String[] dayArrays = new String[]{"今天", "明天", "后天"};
    /**
     * Ten-minute slots; scrollTime computes an index into this array as the first minute that can
     * be chosen today.
     */
    private String[] minuteArrs = new String[]{"00分", "10分", "20分", "30分", "40分", "50分"};
    private String[] hourArrs = new String[]{"0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点", "9点", "10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点"};
    /**
     * dateStr, hourStr and minuteStr hold label text such as "明天", "9点" and "30分". selectTimes
     * builds its result from these strings, not from wheel positions.
     */
    private String dateStr;
    private String hourStr;
    private String minuteStr;
    /**
     * Set to now by scrollTime, or to now plus the chosen number of days when the day wheel moves;
     * onDateChanged takes its date from this value.
     */
    private long currentTimeMillis;
    private Calendar calendar;
    private boolean goIn = true;
    private String finalDate = "";
    private GetSubmitTime mSubTime;
    private String endTime = "";


    public TimeSelectUtils(Context activity, String initDateTime,GetSubmitTime mSubTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.mSubTime = mSubTime;
    }

    /**
     * Overwritten by onDateChanged with a "yyyy-MM-dd" date followed by the hour and minute
     * labels.
     */
    private String initDateTime;// 初始日期



    /**
     * The tail of hourArrs that the hour wheel shows for today; for today the wheel value indexes
     * this array, not hourArrs.
     */
    private String[] selectHourArr;
    private String[] selectMinArr;

    /**
     * Registers this object on all three wheels and then fills them for today; it needs the
     * pickers assigned in dateTimePicKDialog.
     */
    public void initPicker() {
        datepicker.setOnValueChangedListener(this);
        hourpicker.setOnValueChangedListener(this);
        minutepicker.setOnValueChangedListener(this);
        scrollTime();

    }

    /**
     * Scratch values for scrollTime; after conversion, minutes holds an index into minuteArrs
     * instead of a minute.
     */
    int hours = 0;
    int minutes = 0;

    /**
     * Positions of the preselected hour and minute labels. Both arrays start at the preselected
     * label, so the searches in scrollTime find index 0.
     */
    private int hIndex = 0;
    private int mIndex = 0;
    /**
     * Set when now plus 30 minutes is treated as reaching the next hour.
     */
    private boolean isBig = false;

    /**
     * 刷新时间
     */
    private void scrollTime() {
        Calendar now = Calendar.getInstance();
        hours = now.get(Calendar.HOUR_OF_DAY);
        minutes = now.get(Calendar.MINUTE);
        // 当前时间往后推30分钟
        if ((minutes+30)>50){
            minutes = (minutes+30)%60;
            isBig = true;
        }else {
            minutes = minutes+30;
            isBig = false;
        }


        // 换算为分钟列表的起始下标
        if (minutes>50){
            // Values from 51 to 59 only occur with isBig set; they map to "00分" of the next hour.
            minutes = 0;
        }else if(minutes>40&&minutes<=50){
            minutes = 5;
        }else if(minutes>30&&minutes<=40){
            minutes = 4;
        }else if(minutes>20&&minutes<=30){
            minutes = 3;
        }else if (minutes>10&&minutes<=20){
            minutes = 2;
        }else {
            minutes = 1;
        }


        // The snapshot of now that onDateChanged uses to date a selection made today.
        currentTimeMillis = System.currentTimeMillis();

        // From 23:21 the remaining slots fall past midnight, so "今天" is dropped. Wheel index 0
        // then displays "明天".
        if (hours == 23 && isBig) {//如果23点后已跨入次日
            datepicker.setDisplayedValues(Arrays.copyOfRange(dayArrays, 1, dayArrays.length));
            datepicker.setMinValue(0);
            datepicker.setMaxValue(Arrays.copyOfRange(dayArrays, 1, dayArrays.length).length - 1);
            datepicker.setValue(0);
            dateStr = dayArrays[1];
        } else {
            datepicker.setDisplayedValues(dayArrays);
            datepicker.setMinValue(0);
            datepicker.setMaxValue(dayArrays.length - 1);
            datepicker.setValue(0);
            dateStr = dayArrays[0];
        }

        if (isBig == true){//如果时间跨度大,时间+1
            // When hours is 23, hours + 1 equals hourArrs.length, so the copy is empty. The empty
            // case below then falls back to the full 0 to 23 list, starting at tomorrow's 0点.
            selectHourArr = Arrays.copyOfRange(hourArrs, hours+1, hourArrs.length);
            // The % 24 turns 24 into "0点", matching index 0 of the full list that is shown when
            // the copy is empty.
            hourStr = (hours + 1) % 24 + "点";
            // The first hour that can be chosen today; the hour case of onValueChange compares
            // against it to decide whether the minute wheel stays restricted.
            nowHour = hours+1 + "点";
            if (selectHourArr.length==0){
                hourpicker.setMaxValue(hourArrs.length - 1);
                hourpicker.setDisplayedValues(hourArrs);
            }else {
                // The range shrinks before the shorter labels are attached, because NumberPicker
                // rejects a displayed array shorter than the range.
                hourpicker.setMaxValue(selectHourArr.length-1);
                hourpicker.setDisplayedValues(selectHourArr);
            }
        }else {
            selectHourArr = Arrays.copyOfRange(hourArrs, hours, hourArrs.length);
            hourStr = hours + "点";
            nowHour = hours + "点";
            hourpicker.setMaxValue(selectHourArr.length-1);
            hourpicker.setDisplayedValues(selectHourArr);
        }


        hourpicker.setMinValue(0);


        // The copy is empty only in the 23点 rollover, where the full list is shown and "0点" sits
        // at index 0.
        if (selectHourArr.length==0){
            hourpicker.setValue(0);
        }else {
            for (int j=0;j<selectHourArr.length;j++){//判断selectHourArr中有没有选中的时间
                if (selectHourArr[j].equals(hourStr)){
                    hIndex = j;
                    break;
                }
            }
            hourpicker.setValue(hIndex);
        }


        // Only slots from the computed index onward are listed; index 2, for example, gives 20分 to
        // 50分. Wrapping is off, so earlier slots cannot be reached by scrolling past the end.
        selectMinArr = Arrays.copyOfRange(minuteArrs, minutes, minuteArrs.length);
        minutepicker.setMinValue(0);
        minutepicker.setMaxValue(selectMinArr.length-1);
        minutepicker.setWrapSelectorWheel(false);
        minutepicker.setDisplayedValues(selectMinArr);

        minuteStr = minuteArrs[minutes];
        for (int i = 0; i < selectMinArr.length; i++) {//判断selectMinArr中是否有当前时间
            if (selectMinArr[i].equals(minuteStr)) {
                mIndex = i;
                break;
            }
        }
        minutepicker.setValue(mIndex);
    }

    /**
     * 弹出日期时间选择框方法
     */
    public Dialog dateTimePicKDialog() {
        // Each call inflates a fresh view, and loadViewGroup scales it before the pickers are
        // looked up.
        View view = View.inflate(activity, R.layout.item_time_select, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        datepicker = view.findViewById(R.id.datepicker);
        hourpicker = view.findViewById(R.id.hourpicker);
        minutepicker = view.findViewById(R.id.minuteicker);
        datepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        CustomNumberPicker.setNumberPickerDividerColor(datepicker);
        CustomNumberPicker.setNumberPickerDividerColor(hourpicker);
        CustomNumberPicker.setNumberPickerDividerColor(minutepicker);

        // The dialog is built while dialog is null or no longer shown. Cancel and confirm reset it
        // to null, and a touch outside dismisses it, so the next call builds a fresh window around
        // the newly inflated view.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // A y offset equal to the screen height pushes the window to the bottom edge.
            wl.y = ((Activity)activity).getWindowManager().getDefaultDisplay().getHeight();
            wl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
        }
        // Runs after the pickers are assigned and before show, so the first frame already shows
        // today's limits.
        initPicker();
        dialog.show();

        // Stores initDateTime from the preselected labels.
        onDateChanged();
        return dialog;
    }

    /**
     * Builds initDateTime from the date of currentTimeMillis followed by hourStr and minuteStr,
     * giving, for example, the date plus " 15点:00分".
     */
    public void onDateChanged() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTimeMillis));


        Date date = calendar.getTime();
        calendar.setTime(date);

        //将实际的时间赋值给初始日期
        if (calendar.getTimeInMillis() > System.currentTimeMillis() + 15 * 60 * 1000 && calendar.getTimeInMillis() <= System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000) {
            initDateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " " + hourStr + ":" + minuteStr;
        } else {
            initDateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " " + hourStr + ":" + minuteStr;
        }

    }

    private String nowHour = "";

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        //更改时间
        switch (picker.getId()) {
            case R.id.datepicker:
                // newVal is the number of days ahead. The product stays in int arithmetic; the
                // largest value, 2 × 86,400,000 = 172,800,000, fits in an int.
                currentTimeMillis = System.currentTimeMillis() + newVal * 24 * 60 * 60 * 1000;
                // The wheel may start at "明天", so the label is read from what it shows.
                dateStr = datepicker.getDisplayedValues()[newVal];
                // Index 0 restores today's limited lists through scrollTime. Other days get the
                // full 0点 to 23点 list and all six minute slots, starting at 0点 00分.
                if (newVal == 0) {
                    onDateChanged();

                    scrollTime();
                } else {
                    initHourToZero();
                    initMinuteToZero();
                    Log.e("dr", "hourStr = " + hourStr);
                    Log.e("dr", "minuteStr = " + minuteStr);
                }
                break;
            case R.id.hourpicker:
                // For today, leaving the first selectable hour opens all six minute slots.
                // Returning to it reruns scrollTime, which also resets the day and hour wheels to
                // its own preselection.
                if (dateStr.equals("今天")) {
                    onDateChanged();

                    if (!nowHour.equals(selectHourArr[newVal])) {
                        initMinuteToZero();

                    } else {

                        scrollTime();
                    }
                    hourStr = selectHourArr[newVal];
                } else {
                    // Later days show the full hourArrs, so newVal is the hour itself.
                    initMinuteToZero();
                    hourStr = hourArrs[newVal];
                }

                break;
            case R.id.minuteicker:
                // 以分钟选择器当前显示的列表为准
                String[] shownMinutes = minutepicker.getDisplayedValues();
                // The shown list is read first because the wheel may carry selectMinArr or the
                // full minuteArrs, depending on which reset ran last.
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
     * 初始化小时
     */
    private void initHourToZero() {
        // Clearing the labels first keeps the old, shorter array from being paired with the wider
        // 0 to 23 range before the full labels are attached again.
        hourpicker.setDisplayedValues(null);
        hourpicker.setMinValue(0);
        hourpicker.setMaxValue(hourArrs.length - 1);
        hourpicker.setValue(0);
        hourpicker.setDisplayedValues(hourArrs);
        hourStr = hourArrs[0];
    }

    /**
     * 初始化分钟
     */
    private void initMinuteToZero() {
        // Same clear-then-reattach order as for hours, widening the range to all six slots.
        minutepicker.setDisplayedValues(null);
        minutepicker.setMinValue(0);
        minutepicker.setMaxValue(minuteArrs.length - 1);
        minutepicker.setValue(0);
        minutepicker.setDisplayedValues(minuteArrs);
        minuteStr = minuteArrs[0];
    }

    @Override
    public void onClick(View view) {
        // Both buttons set dialog to null: cancel dismisses directly, and confirm dismisses inside
        // selectTimes after the callback runs.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                dialog = null;
                break;
            case R.id.tv_confirm:
                selectTimes();

                dialog = null;

                break;
        }
    }

    /**
     * 设置时间
     *
     * @param selectTime 要设置的时间
     */
    private void setTimes(String selectTime) {
        try {
            // Expects "yyyy-MM-dd HH:mm"; the added ":00" completes the seconds. The day wheel
            // goes to 0 for today and to 1 for any other date, and minutes map to quarter-hour
            // indexes, so 47 gives 3.
            Date date = TimeUtils.stringToDate(selectTime + ":00", "yyyy-MM-dd HH:mm:ss");
            //创建一个Calendar用于比较时间
            Calendar calendar = Calendar.getInstance();
            //用给定的 Date 设置此 Calendar 的时间。
            calendar.setTime(date);

            int hourSelect = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteSelect = calendar.get(Calendar.MINUTE);
            String select = calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DAY_OF_MONTH));
            if (select.equals(TimeUtils.getStatetime())) {//选择时间是当天
                datepicker.setValue(0);
            } else {
                datepicker.setValue(1);
            }
            //设置分钟
            if (minuteSelect >= 45) {
                minuteSelect = 3;
            } else if (minuteSelect >= 30) {
                minuteSelect = 2;
            } else if (minuteSelect >= 15) {
                minuteSelect = 1;
            } else {
                minuteSelect = 0;
            }


            hourpicker.setValue(hourSelect);
            minutepicker.setValue(minuteSelect);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按照我们想要的时间格式格式化
     *
     * @param time 想要格式化的时间
     */
    private String formatTime(int time) {
        // Pads to two digits, so 7 becomes "07" and 12 stays "12".
        return (time >= 10 ? "" : "0") + time;
    }

    /**
     * 选择时间
     */
    private void selectTimes() {
        //年月日格式的简单格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        //创建一个Calendar用来获取时间
        Calendar calendar = Calendar.getInstance();
        // Starts from today and adds 1 or 2 days only for "明天" or "后天".
        finalDate = format.format(calendar.getTime());
        if (dateStr.equals("明天")) {
            calendar.add(Calendar.DATE, 1);    //加一天
            finalDate = format.format(calendar.getTime());
        } else if (dateStr.equals("后天")) {
            calendar.add(Calendar.DATE, 2);    //加两天
            finalDate = format.format(calendar.getTime());
        }
        Log.e("dr", "所选日期:" + finalDate);
        // Strips the trailing 点 or 分: "9点" becomes 9, then "09", and "30分" becomes "30". The
        // result is, for example, the date followed by " 09:30".
        String hour = formatTime(Integer.parseInt(hourStr.substring(0, hourStr.length() - 1)));
        String minute = minuteStr.substring(0, minuteStr.length() - 1);
        String result = finalDate + " " + hour + ":" + minute;

        mSubTime.selectTime(result,"");
        dialog.dismiss();
    }

    /**
     * Receives the chosen time text; this class passes "" as endTime in its only call.
     */
    public interface GetSubmitTime {
        void selectTime(String selectTime, String endTime);
    }

    /**
     * 格式化显示时间
     */
    private void setTextTime(String startTime, String endTime) {
        String day = "";
        String endDay = "";
        String time = "";
        String endHour = "";
        if (!startTime.equals("") && startTime != null && !endTime.equals("") && endTime != null) {
            String start = TimeUtils.formatDateTime(startTime);
            //比较发货时间是否是当天(startTime.substring(0,10)得到发货的当天日期)
            if (startTime.substring(0, 10).trim().equals(TimeUtils.getStatetime())) {
                day = "今天";
            } else {
                day = "明天";
            }
            time = start.substring(3, start.length()).trim();

            String end = TimeUtils.formatDateTime(endTime);
            //比较收货时间是否是当天(endTime.substring(0,10)得到收货的当天日期)
            if (endTime.substring(0, 10).trim().equals(TimeUtils.getStatetime())) {
                endDay = "今天";
            } else {
                endDay = "明天";
            }
            endHour = end.substring(3, end.length()).trim();
            TimeUtils.getTimeDifference(startTime, endTime);
            if (day.equals(endDay)) {
                UtilToast.show("选择时间：" + day + time + "-" + endHour);
            } else {
                UtilToast.show("选择时间：" + day + time + "-" + endHour);
            }

        }
    }


}
