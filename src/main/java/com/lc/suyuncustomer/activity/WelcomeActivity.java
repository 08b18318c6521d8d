/*
 * Shows the splash layout under a translucent status bar, then after three seconds chooses the
 * next screen from stored preferences.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.dialog.XieYiTipDialog;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_welcome);
        // A message delayed by 3000 ms on this Handler triggers the routing.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Left with back before the three seconds: nothing is opened.
                if (isFinishing()) {
                    return;
                }
                // When readAgreeXieYi is true, users whose readIsGuide is true go to
                // NavigationActivity with isJPush "1" and a cleared task, and others go to
                // GuideActivity. The splash then finishes.
                if (BaseApplication.BasePreferences.readAgreeXieYi()) {
                    if (BaseApplication.BasePreferences.readIsGuide()) {
                            Intent intent = new Intent(WelcomeActivity.this,
                                    NavigationActivity.class);
                            Bundle bundle =new Bundle();
                            bundle.putString("isJPush","1");
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                    }else {
                        startVerifyActivity(GuideActivity.class);
                    }
                    finish();
                } else {
                    // Otherwise XieYiTipDialog is shown and the splash stays open, so leaving it
                    // depends on that dialog.
                    new XieYiTipDialog(context).show();
                }
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }
}
