/*
 * Shown after a successful recharge. Its one button returns to NavigationActivity, passing
 * "isJPush" as "0".
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;

public class ChargeSuccessActivity extends BaseActivity {
    @BoundView(R.id.tv_to_home)
    private TextView tv_to_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_success);
        setBackTrue();
        setTitleName("账户充值");
        tv_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeSuccessActivity.this, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                // CLEAR_TOP with NEW_TASK removes activities stacked above an existing
                // NavigationActivity instead of adding another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
