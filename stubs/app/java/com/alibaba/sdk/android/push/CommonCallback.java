// Plain stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which cannot run
// here (push channel service), written from the app's calls: the answer of a push service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
