/*
 * Inflates every layout resource found by reflecting over the public int fields of R.layout,
 * inside a plain Robolectric activity, and fails with the layout's field name if any inflation
 * throws.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

public class LayoutsTest extends AppTest {
    /** Every layout of the project opens: its view classes and resources exist. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Field field : R.layout.class.getFields()) {
            try {
                // Inflating with a FrameLayout parent but without attaching lets the root's layout
                // params resolve; the catch wraps any error so the failure names the layout.
                assertNotNull(inflater.inflate(field.getInt(null), new FrameLayout(activity), false));
            } catch (Exception e) {
                throw new AssertionError("layout " + field.getName(), e);
            }
        }
    }
}
