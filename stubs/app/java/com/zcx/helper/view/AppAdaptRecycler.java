// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView as tall as all its items, for a list nested in a list row.
 */
public class AppAdaptRecycler extends RecyclerView {

    public AppAdaptRecycler(Context context) {
        super(context);
    }

    public AppAdaptRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppAdaptRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
