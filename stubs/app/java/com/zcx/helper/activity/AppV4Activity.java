// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;

/**
 * Activity base: layouts are scaled and @BoundView fields bound by setContentView; callbacks
 * registered here (and by this activity's fragments) are dropped when their owner is destroyed.
 */
public class AppV4Activity extends FragmentActivity {
    protected Context context;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.savedInstanceState = savedInstanceState;
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                        AppApplication.removeCallBack(f);
                    }
                }, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindContent();
    }

    /**
     * Like setContentView; onAsyLayoutInit runs afterwards from the main looper, once onCreate has
     * returned.
     */
    protected void setContentViewAsy(int layoutResID) {
        super.setContentView(layoutResID);
        bindContent();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    onAsyLayoutInit(savedInstanceState);
                }
            }
        });
    }

    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    public void setAppCallBack(AppCallBack callBack) {
        AppApplication.putCallBack(this, callBack);
    }

    public <T extends AppCallBack> T getAppCallBack(Class<?> owner) {
        return AppApplication.getCallBack(owner);
    }

    public void startVerifyActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        AppApplication.removeCallBack(this);
        super.onDestroy();
    }

    private void bindContent() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            BoundViewHelper.boundView(this, content.getChildAt(0));
        }
    }
}
