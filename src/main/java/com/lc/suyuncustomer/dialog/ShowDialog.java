package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lc.suyuncustomer.R;

/**
 * The loading dialog shown while a request that asked for one runs. Back closes it, a touch
 * outside does not.
 */
public class ShowDialog extends BaseDialog {

    public ShowDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_show_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A small box in the middle, whatever size the dialog style gives.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
