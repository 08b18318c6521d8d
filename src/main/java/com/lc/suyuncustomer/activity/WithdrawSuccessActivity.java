/*
 * Shows the withdrawal-success screen, laid out asynchronously; its back text closes the screen.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;

public class WithdrawSuccessActivity extends BaseActivity{
    @BoundView(R.id.tv_back)
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_withdraw_success);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
