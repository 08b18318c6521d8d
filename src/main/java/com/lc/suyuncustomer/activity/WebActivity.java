package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.BaseAsyPost;
import com.zcx.helper.bound.BoundView;

/**
 * In-app browser. Extras: "url" (page to load) and "title" (shown in the title bar); either may
 * be missing, for example when a push message carries no url.
 */
public class WebActivity extends BaseActivity {

    @BoundView(R.id.web_view)
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackTrue();

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitleName(title == null ? "" : title);

        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen instead of the system browser.
        web_view.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            // Pages of the app server load from the address set for the requests.
            web_view.loadUrl(url.replace(BaseAsyPost.SERVER, BaseAsyPost.server()));
        }
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
