// Plain stand-in for the UnionPay payment control (com.unionpay), a payment service that cannot
// run here, written from the app's calls: starts the
// payment. As the control does, it starts its PayActivity for a result (request code 10) from the
// calling activity; that activity answers unpaid at once: result data with "pay_result" = "cancel".
// The manifest must declare com.unionpay.uppay.PayActivity.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    private static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class)
                .putExtra(PayActivity.EXTRA_TN, orderInfo)
                .putExtra(PayActivity.EXTRA_MODE, mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return PLUGIN_VALID;
    }
}
