// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: the dialog shared by OptionPicker, DatePicker and AddressPicker — a
// top bar (cancel, title, submit) over wheels made of android.widget.NumberPicker, with the colour
// and size setters the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class WheelPicker {

    protected final Activity activity;
    private Dialog dialog;

    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private CharSequence titleText = "";
    private int cancelTextColor = 0xFF0288CE;
    private int submitTextColor = 0xFF0288CE;
    private int titleTextColor = Color.BLACK;
    private int cancelTextSize;
    private int submitTextSize;
    private int titleTextSize;
    private int topHeight = 40;
    private int topBackgroundColor = Color.WHITE;
    private int topLineHeight = 1;
    private int topLineColor = 0xFFDDDDDD;
    private boolean topLineVisible = true;
    private int backgroundColor = Color.WHITE;
    private int gravity = Gravity.BOTTOM;
    private int animationStyle;
    protected int textSize = 16;
    protected int textColor = 0xFF0288CE;
    protected int lineColor = 0xFF83CDE6;
    protected boolean cycleDisable;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    /** Height of the top bar in dp. */
    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    /** Height in dp of the line under the top bar. */
    public void setTopLineHeight(int dp) {
        topLineHeight = dp;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Window gravity of the dialog, e.g. Gravity.BOTTOM. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /** Wheel text size in sp (applied on API 29+, where NumberPicker has the setter). */
    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Selected and normal wheel text colour; a NumberPicker has one colour, the selected one is used. */
    public void setTextColor(int selectedColor, int normalColor) {
        textColor = selectedColor;
    }

    /** Colour of the wheel divider lines; NumberPicker has no setter for it, so it is only kept. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /** true stops the wheels from wrapping around at their ends. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void show() {
        if (dialog == null) {
            dialog = makeDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The wheels under the top bar. */
    protected abstract View makeCenterView();

    /** Called after the dialog was closed with the submit button; hands the picked values on. */
    protected abstract void onSubmit();

    private Dialog makeDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));

        TextView cancel = makeTopText(cancelText, cancelTextColor, cancelTextSize);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = makeTopText(titleText, titleTextColor, titleTextSize);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView submit = makeTopText(submitText, submitTextColor, submitTextSize);
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        line.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));

        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        return d;
    }

    private TextView makeTopText(CharSequence text, int color, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        if (sp > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(15), 0, dp(15), 0);
        return tv;
    }

    /** A wheel styled with the picker's text size and colour. */
    protected NumberPicker makeWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** Shows values on the wheel (one empty row if there are none) and selects index selected. */
    protected void setWheelValues(NumberPicker wheel, String[] values, int selected) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    protected int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }
}
