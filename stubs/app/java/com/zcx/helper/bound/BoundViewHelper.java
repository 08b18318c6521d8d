// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.bound;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Field;

public final class BoundViewHelper {

    private BoundViewHelper() {
    }

    /**
     * Scales root to the screen, sets target's @BoundView fields from it and returns root. isClick sets
     * target as click listener only when target is a View.OnClickListener.
     */
    public static View boundView(Object target, View root) {
        if (root instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) root);
        }
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                View view = root.findViewById(bound.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    Log.w("BoundViewHelper", "cannot bind " + field.getName(), e);
                    continue;
                }
                if (bound.isClick() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
        return root;
    }
}
