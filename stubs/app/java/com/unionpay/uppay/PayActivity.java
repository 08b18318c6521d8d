// Plain stand-in for the UnionPay payment control (com.unionpay), a payment service that cannot
// run here, written from the app's calls: the payment
// screen. No payment can be made here, so it finishes at once with result data "pay_result" =
// "cancel" (unpaid).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
