package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPost;

/**
 * Base of the app's requests: public fields are posted as plain form fields to the app server.
 * The base URL is the system property app.base.url, read for every request.
 */
public abstract class BaseAsyPost<T> extends AsyPost<T> {

    public BaseAsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    protected String baseUrl() {
        return System.getProperty("app.base.url", "http://203.0.113.10/api/");
    }
}
