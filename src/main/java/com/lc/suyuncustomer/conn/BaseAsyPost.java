package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPost;

/**
 * Base of the app's requests: public fields are posted as plain form fields to the app server.
 * The base URL is the system property app.base.url, read for every request.
 */
public abstract class BaseAsyPost<T> extends AsyPost<T> {
    /** The server address that the app's own pages name; the setting app.base.url stands in for it. */
    public static final String SERVER = "http://203.0.113.10/api/";

    public static String server() {
        return System.getProperty("app.base.url", SERVER);
    }

    public BaseAsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    protected String baseUrl() {
        return server();
    }
}
