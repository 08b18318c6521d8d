// Plain stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which cannot run
// here (push channel service), written from the app's calls: gives the one CloudPushService. With
// no push server to talk to, register, bindAccount and unbindAccount keep their state locally and
// answer CommonCallback.onSuccess on the main thread (the SDK answers asynchronously).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalPushService implements CloudPushService {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean registered;
        private volatile String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            registered = true;
            answer(callback, "success");
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            answer(callback, "success");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            account = null;
            answer(callback, "success");
        }

        private void answer(final CommonCallback callback, final String response) {
            if (callback == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }
    }
}
