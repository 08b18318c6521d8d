package com.lc.suyuncustomer.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Alipay authorisation ("login with Alipay" and binding an Alipay account). authV2 runs the
 * Alipay AuthTask off the main thread; its answer comes back on the main thread: on success
 * onSuccess and then the callback with the account's alipay_open_id and user_id, in every case
 * onEnd last.
 */
public abstract class PayAction {

    /**
     * The app's Alipay APPID and partner id, and the key that signs the request, are not part of
     * the source; they go here (a signed request is what Alipay accepts).
     */
    private static final String APPID = "";
    private static final String PID = "";

    private static final String STATUS_SUCCESS = "9000";
    private static final String RESULT_CODE_SUCCESS = "200";

    private Activity activity;
    private OnALiAuthLoginCallBack onALiAuthLoginCallBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called on the main thread when Alipay reports a successful authorisation, before the
     * callback gets the ids.
     */
    protected abstract void onSuccess();

    /**
     * Called on the main thread after every answer, successful or not.
     */
    protected abstract void onEnd();

    /**
     * May be set after authV2 is called: the answer is always delivered later, on the main
     * thread.
     */
    public void setOnALiAuthLoginCallBack(OnALiAuthLoginCallBack onALiAuthLoginCallBack) {
        this.onALiAuthLoginCallBack = onALiAuthLoginCallBack;
    }

    public void authV2() {
        final String authInfo = buildAuthInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(result);
                    }
                });
            }
        }).start();
    }

    private void onAuthResult(Map<String, String> rawResult) {
        String resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        Map<String, String> result = parseResult(rawResult == null ? null : rawResult.get("result"));
        // Alipay reports success with resultStatus 9000 and result_code 200 inside result.
        if (STATUS_SUCCESS.equals(resultStatus) && RESULT_CODE_SUCCESS.equals(result.get("result_code"))) {
            onSuccess();
            if (onALiAuthLoginCallBack != null) {
                onALiAuthLoginCallBack.onAliCallBack(result.get("alipay_open_id"), result.get("user_id"));
            }
        }
        onEnd();
    }

    /**
     * Splits Alipay's "key=value&key=value" result; values may come wrapped in double quotes.
     */
    private static Map<String, String> parseResult(String result) {
        Map<String, String> map = new HashMap<>();
        if (result == null) {
            return map;
        }
        for (String pair : result.split("&")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            String value = pair.substring(equals + 1);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(pair.substring(0, equals), value);
        }
        return map;
    }

    /**
     * The parameters of Alipay's app authorisation (快捷登录授权), in Alipay's key order;
     * target_id is unique per request.
     */
    private static String buildAuthInfo() {
        String[][] params = {
                {"apiname", "com.alipay.account.auth"},
                {"app_id", APPID},
                {"app_name", "mc"},
                {"auth_type", "AUTHACCOUNT"},
                {"biz_type", "openservice"},
                {"method", "alipay.open.auth.sdk.code.get"},
                {"pid", PID},
                {"product_id", "APP_FAST_LOGIN"},
                {"scope", "kuaijie"},
                {"sign_type", "RSA2"},
                {"target_id", String.valueOf(System.currentTimeMillis())},
        };
        StringBuilder builder = new StringBuilder();
        for (String[] param : params) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(param[0]).append('=').append(encode(param[1]));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public interface OnALiAuthLoginCallBack {
        void onAliCallBack(String alipay_open_id, String alipay_user_id);
    }
}
