// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: a year/month/day dialog (three wheels) that hands the picked date
// on as strings, month and day with a leading zero ("2026", "03", "07").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends WheelPicker {

    private int startYear = 1970;
    private int endYear = 2050;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** Number of rows shown above and below the selection; NumberPicker shows a fixed number. */
    public void setOffset(int offset) {
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** month is 1-based. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // As in AddressPicker, the year, month and day wheels are platform NumberPickers here, not
        // the library's own WheelView, so the visible row count stays the platform's.
        yearWheel = makeWheel();
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(Math.max(startYear, endYear));
        yearWheel.setValue(Math.max(startYear, Math.min(selectedYear, endYear)));
        yearWheel.setWrapSelectorWheel(!cycleDisable);
        monthWheel = makeWheel();
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(Math.max(1, Math.min(selectedMonth, 12)));
        monthWheel.setWrapSelectorWheel(!cycleDisable);
        dayWheel = makeWheel();
        dayWheel.setMinValue(1);
        updateDays();
        dayWheel.setValue(Math.max(1, Math.min(selectedDay, dayWheel.getMaxValue())));

        NumberPicker.OnValueChangeListener changeDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(changeDays);
        monthWheel.setOnValueChangedListener(changeDays);

        addWheel(layout, yearWheel, "年");
        addWheel(layout, monthWheel, "月");
        addWheel(layout, dayWheel, "日");
        return layout;
    }

    private void addWheel(LinearLayout layout, NumberPicker wheel, String label) {
        layout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv = new TextView(activity);
        tv.setText(label);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void updateDays() {
        int days = new GregorianCalendar(yearWheel.getValue(), monthWheel.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMaxValue(days);
        dayWheel.setWrapSelectorWheel(!cycleDisable);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(yearWheel.getValue()),
                    fillZero(monthWheel.getValue()), fillZero(dayWheel.getValue()));
        }
    }

    private static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    public interface OnYearMonthDayPickListener {

        void onDatePicked(String year, String month, String day);
    }
}
