/*
 * Base class for the app's dialogs. It applies the shared dialog style and, after a layout is set
 * by resource id, runs the screen-scaling helper over the whole window.
 */
package com.lc.suyuncustomer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.lc.suyuncustomer.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Only the resource-id overload is overridden, so content set as a View is not scaled.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
    }
}
