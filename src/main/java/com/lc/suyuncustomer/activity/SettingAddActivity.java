/*
 * Shows a reduced settings screen with two rows, privacy policy and user rules. Each opens
 * WebActivity with a title and url extra, the same pages the full settings screen opens from its
 * matching rows.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;

/**
 * 设置页面
 */
public class SettingAddActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_yinsi)
    private LinearLayout ll_yinsi;
    @BoundView(isClick = true, value = R.id.ll_regulation)
    private LinearLayout ll_regulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_add);


        setTitleName("设置");
        setBackTrue();
    }

    @Override
    public void onClick(View v) {
        // Both rows reach this handler through isClick on their BoundView; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_yinsi:

                startActivity(new Intent(SettingAddActivity.this, WebActivity.class).putExtra("title","隐私政策").putExtra("url","http://203.0.113.10/api/Driver_Mine/privacy"));

                break;
            case R.id.ll_regulation:

                startActivity(new Intent(SettingAddActivity.this, WebActivity.class).putExtra("title","用户守则").putExtra("url","http://203.0.113.10/api/Member_mine/usercode"));

                break;
            default:
                break;
        }
    }

}
