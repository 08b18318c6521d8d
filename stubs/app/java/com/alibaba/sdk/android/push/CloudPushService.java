// Plain stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which cannot run
// here (push channel service), written from the app's calls: device registration and binding of
// the user's account alias; PushServiceFactory's service answers each through its callback.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
