// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: a one-wheel dialog choosing one string of a list.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionPicker extends WheelPicker {

    private final List<String> items;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    /** Width ratio of the wheel divider lines; NumberPicker draws its own, so it is only accepted. */
    public void setDividerRatio(float ratio) {
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = makeWheel();
        setWheelValues(wheel, items.toArray(new String[0]), 0);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && !items.isEmpty()) {
            int index = wheel.getValue();
            onOptionPickListener.onOptionPicked(index, items.get(index));
        }
    }

    public static abstract class OnOptionPickListener {

        public abstract void onOptionPicked(int index, String item);
    }
}
