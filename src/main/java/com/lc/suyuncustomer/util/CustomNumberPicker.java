package com.lc.suyuncustomer.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.lc.suyuncustomer.R;

import java.lang.reflect.Field;

/**
 * NumberPicker of the time select dialogs (item_time_select), with a helper that recolours the
 * selection divider.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paints the two selection divider lines in the app's orange. NumberPicker has no public
     * setter for them before API 29, so the private drawable field is replaced; if it is not
     * there the picker keeps its default divider.
     */
    public static void setNumberPickerDividerColor(NumberPicker numberPicker) {
        int color = numberPicker.getContext().getResources().getColor(R.color.text_f16623);
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(numberPicker, new ColorDrawable(color));
            numberPicker.invalidate();
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
