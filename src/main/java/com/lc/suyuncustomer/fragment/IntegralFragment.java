package com.lc.suyuncustomer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.BaseAsyPost;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

/**
 * Offers tab (needs login): the user's offers page from the server, shown in a WebView and
 * reloaded on every tap of the tab and after a login.
 */
public class IntegralFragment extends BaseFragment {

    @BoundView(R.id.web_integral)
    private WebView web_integral;

    /**
     * Static so other screens can reload the page; each onCreateView replaces it with a listener
     * bound to the newest instance.
     */
    public static RefreshListener refreshListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_integral, null));
        WebSettings settings = web_integral.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web_integral.setWebViewClient(new WebViewClient());
        setAppCallBack(new CallBack());
        refreshListener = new RefreshListener() {
            @Override
            public void refesh() {
                loadPage();
            }
        };
        loadPage();
        return view;
    }

    /**
     * Returns 0 because the view is inflated in onCreateView.
     */
    @Override
    protected int layoutId() {
        return 0;
    }

    /**
     * The page sits under the same base address as the requests and is built at load time, so a
     * change of user or of app.base.url shows on the next load.
     */
    private void loadPage() {
        web_integral.loadUrl(BaseAsyPost.server()
                + "Member_mine/integral?user_id=" + BaseApplication.BasePreferences.readUID());
    }

    /**
     * Registered via setAppCallBack; NavigationActivity calls reloadWeb on every tap of the tab.
     */
    public class CallBack implements AppCallBack {
        public void reloadWeb() {
            loadPage();
        }
    }

    public abstract class RefreshListener {
        public abstract void refesh();
    }
}
