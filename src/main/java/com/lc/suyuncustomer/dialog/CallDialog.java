/*
 * Shows a phone number in a centred dialog sized to its content; tapping the number passes it to
 * UtilApp.call. The dialog stays open after the tap and closes on a back press or an outside tap.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.util.UtilApp;

public class CallDialog extends BaseDialog implements View.OnClickListener{
    public TextView tv_phone;
    public String num;

    public CallDialog(Context context,String num) {
        super(context);
        setContentView(R.layout.dialog_call);
        this.num = num;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The window is resized to wrap its content and centred, which overrides the default
        // layout parameters of the style.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        initView();
    }

    private void initView() {
        tv_phone = findViewById(R.id.tv_phone);
        // num is assigned in the constructor before initView runs, so the text shown is the same
        // number that gets dialled.
        tv_phone.setText(num);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_phone:
                UtilApp.call(num);
                break;
        }
    }
}
