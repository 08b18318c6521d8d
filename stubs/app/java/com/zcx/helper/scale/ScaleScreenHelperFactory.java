// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Maps design px (@AppInit width, default 720, times @AppInit scale) to the screen width: sizes,
 * margins, paddings and text sizes. Each view is scaled once.
 */
public class ScaleScreenHelperFactory {
    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    public void loadViewGroup(ViewGroup root) {
        View content = root.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && content != root) {
            // A window's decor view: only the app's own layout below the content frame is scaled.
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), factor(root));
            }
            return;
        }
        scaleTree(root, factor(root));
    }

    public void loadViewSize(View view, int designTextSize) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(designTextSize, factor(view)));
        }
    }

    public void loadViewWidthHeight(View view, int designWidth, int designHeight) {
        float factor = factor(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = scale(designWidth, factor);
        params.height = scale(designHeight, factor);
        view.setLayoutParams(params);
    }

    private void scaleTree(View view, float factor) {
        if (scaled.add(view)) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (params.width > 0) {
                    params.width = scale(params.width, factor);
                }
                if (params.height > 0) {
                    params.height = scale(params.height, factor);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    m.setMargins(scale(m.leftMargin, factor), scale(m.topMargin, factor),
                            scale(m.rightMargin, factor), scale(m.bottomMargin, factor));
                }
                view.setLayoutParams(params);
            }
            view.setPadding(scale(view.getPaddingLeft(), factor), scale(view.getPaddingTop(), factor),
                    scale(view.getPaddingRight(), factor), scale(view.getPaddingBottom(), factor));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), factor);
            }
        }
    }

    private static float factor(View view) {
        int width = 720;
        float scale = 1f;
        AppInit init = AppApplication.INSTANCE == null ? null
                : AppApplication.INSTANCE.getClass().getAnnotation(AppInit.class);
        if (init != null && init.width() > 0) {
            width = init.width();
            scale = init.scale();
        }
        return view.getResources().getDisplayMetrics().widthPixels * scale / width;
    }

    private static int scale(int px, float factor) {
        int result = Math.round(px * factor);
        return result == 0 && px != 0 ? (px > 0 ? 1 : -1) : result;
    }
}
