package com.lc.suyuncustomer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zcx.helper.pager.Guide;

/**
 * The first-run guide pager of activity_guide: pages come from addLayoutId, the view given to
 * setOnEndListener ends the guide.
 */
public class GuideView extends Guide {

    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
