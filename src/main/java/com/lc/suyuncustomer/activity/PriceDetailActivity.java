/*
 * Shows a fare breakdown. The total price and mileage come from the Intent extras. The start fare
 * and per-kilometre tiers come from a price-detail request that is chosen by whether the user is a
 * VIP. A toolbar button opens the charge-standard page in WebActivity.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostPriceDetail;
import com.lc.suyuncustomer.widget.CenterTextView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 车费明细
 */
public class PriceDetailActivity extends BaseActivity {
    private String price;
    private String kilo;
    /**
     * The "" default is overwritten in onCreate by the "isVip" extra before it is compared.
     */
    private String isVip="";
    private String car_type_id;

    @BoundView(R.id.tv_total_price)
    private TextView tv_total_price;
   @BoundView(R.id.tv_mileage)
    private TextView tv_mileage;
    @BoundView(R.id.tv_starting_price)
    private TextView tv_starting_price;
    @BoundView(R.id.tv_starting_money)
    private TextView tv_starting_money;
    @BoundView(R.id.tv_beyond_miles)
    private TextView tv_beyond_miles;
    @BoundView(R.id.tv_beyond_miles2)
    private TextView tv_beyond_miles2;
    @BoundView(R.id.tv_beyond_money)
    private TextView tv_beyond_money;
    @BoundView(R.id.tv_beyond_money2)
    private TextView tv_beyond_money2;
    @BoundView(R.id.tv_text)
    private CenterTextView tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);

        setBackTrue();
        setTitleName(getString(R.string.priceDetail));
        price = getIntent().getStringExtra("price");
        kilo = getIntent().getStringExtra("kilo");
        isVip = getIntent().getStringExtra("isVip");
        car_type_id = getIntent().getStringExtra("car_type_id");

        // The right title button shows a short toast, then opens WebActivity with a title and a
        // page address as extras.
        setRightName(getString(R.string.standard), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilToast.show("收费标准");
                startActivity(new Intent(PriceDetailActivity.this, WebActivity.class)
                        .putExtra("title", "收费标准")
                        .putExtra("url", "http://203.0.113.10/api/Member_mine/chargestandard"));
            }
        });

        // VIP users send type "1" with no car type. Everyone else sends type "2" plus car_type_id.
        // For example, isVip "0" sends type "2" and the car type id.
        if(isVip.equals("1")){
            postPriceDetail.type="1";
        }else {
            postPriceDetail.type="2";
            postPriceDetail.car_type_id=car_type_id;
        }
        // The price is sent in both branches.
        postPriceDetail.price=price;
        postPriceDetail.execute();
    }

    private PostPriceDetail postPriceDetail = new PostPriceDetail(new AsyCallBack<PostPriceDetail.PriceDetailInfo>() {
        @Override
        public void onSuccess(String toast, int code, Object object, PostPriceDetail.PriceDetailInfo info) throws Exception {
           tv_text.setText(info.describe);
            // Total and mileage come from the extras, not the response. For example, price "35"
            // and kilo "12" show ￥35 and （总里程12公里）.
            tv_total_price.setText("￥" + price);
            tv_mileage.setText("（总里程" + kilo + "公里）");
            tv_starting_price.setText("起步价（含" + info.start_kilometre + "公里）");
            tv_starting_money.setText("￥" + info.start_money);
            // The middle tier reads from two_star to two_end. For example, two_star 3 and two_end
            // 10 show 超出3公里不足10公里, and the top tier covers everything beyond three_star.
            tv_beyond_miles.setText("超出" + info.two_star + "公里不足" + info.two_end + "公里");
            tv_beyond_money.setText("每公里￥" + info.two_price);
            tv_beyond_miles2.setText("超过" + info.three_star + "公里");
            tv_beyond_money2.setText("每公里￥" + info.three_price);
        }
    });
}
