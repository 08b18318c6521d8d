/*
 * Menu of four order types, each opening its own order form screen; the freight and VIP entries
 * open the same form and differ only in the "isVip" extra.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;

public class ChooseOrderTypeActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.tv_freight_order)
    private TextView tv_freight_order;
    @BoundView(isClick = true, value = R.id.tv_city_express)
    private TextView tv_city_express;
    @BoundView(isClick = true, value = R.id.tv_vip_order)
    private TextView tv_vip_order;
    @BoundView(isClick = true, value = R.id.tv_other_order)
    private TextView tv_other_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_order_type);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setBackTrue();
        setTitleName(getString(R.string.orderChoose));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_freight_order:
                // "isVip" set to "0" here and "1" in the VIP case is the only difference between
                // these two launches.
                startActivity(new Intent(ChooseOrderTypeActivity.this, FreightOrderActivity.class).putExtra("isVip", "0"));
                break;
            case R.id.tv_city_express:
                startActivity(new Intent(ChooseOrderTypeActivity.this, CityExpressOrderActivity.class));
                break;
            case R.id.tv_vip_order:
                startActivity(new Intent(ChooseOrderTypeActivity.this, FreightOrderActivity.class).putExtra("isVip", "1"));
                break;
            case R.id.tv_other_order:
                startActivity(new Intent(ChooseOrderTypeActivity.this, OtherOrderActivity.class));
                break;
            default:
                break;
        }

    }
}
