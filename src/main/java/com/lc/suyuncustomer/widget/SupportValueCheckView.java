package com.lc.suyuncustomer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round check box of the value insurance (保价) on the order forms. It starts checked, because the
 * forms start with insurance bought (flag "1"); it does not toggle itself: the screen's click
 * handler calls setCheck.
 */
public class SupportValueCheckView extends AgreementCheckView {

    public SupportValueCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(true);
    }
}
