package com.lc.suyuncustomer.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;

/**
 * Base of the requests that upload files: public fields are posted as multipart form data (File and
 * List<File> fields as file parts named by fieldKey) to the app server.
 * The base URL is the system property app.base.url, read for every request.
 */
public abstract class BaseAsyPostUnencrypt<T> extends AsyPostForm<T> {

    public BaseAsyPostUnencrypt(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    protected String baseUrl() {
        return BaseAsyPost.server();
    }
}
