// Plain stand-in for the Chinaums UnifyPay SDK (com.chinaums.pppay.unify), a payment service that
// cannot run here, written from the app's calls: sends a
// payment request. No payment can be made here, so every request answers unpaid: the listener set
// at the time of the request gets ERR_USER_CANCEL ("1000"), posted to the main thread.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public UnifyPayPlugin setListener(UnifyPayListener listener) {
        this.listener = listener;
        return this;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(UnifyPayListener.ERR_USER_CANCEL, "支付取消");
            }
        });
    }
}
