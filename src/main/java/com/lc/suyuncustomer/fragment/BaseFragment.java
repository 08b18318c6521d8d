package com.lc.suyuncustomer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;

/**
 * Base of the app's fragments: registers screen callbacks under the fragment's own class, so
 * other screens reach it with getAppCallBack(TheFragment.class), and starts screens like the
 * activities do.
 */
public class BaseFragment extends Fragment {

    /**
     * Layout inflated and bound by onCreateView; 0 means the subclass inflates its own view.
     */
    protected int layoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return BoundViewHelper.boundView(this, inflater.inflate(layoutId(), container, false));
    }

    /**
     * Registers callBack under this fragment's class until the fragment is destroyed.
     */
    public void setAppCallBack(AppCallBack callBack) {
        AppApplication.putCallBack(this, callBack);
    }

    /**
     * The callback registered by the open screen of class owner, or null when it is not open.
     */
    public <T extends AppCallBack> T getAppCallBack(Class<?> owner) {
        return AppApplication.getCallBack(owner);
    }

    public void startVerifyActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroy() {
        AppApplication.removeCallBack(this);
        super.onDestroy();
    }
}
