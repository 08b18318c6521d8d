// Plain stand-in for the Alipay SDK (com.alipay.sdk.app), a sign-in service that cannot run here
// (needs the Alipay client/service), written from what the app's alipay.PayAction needs: the
// authorisation answers cancelled, resultStatus "6001".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Returns the result map of a cancelled authorisation: resultStatus "6001", memo, empty result. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
