// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.http;

/**
 * Result of an AsyPost, delivered on the main thread. type is the int given to execute (default 0).
 * The 4-argument onSuccess receives the reply JSONObject as data and forwards to the 3-argument form.
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, Object data, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
