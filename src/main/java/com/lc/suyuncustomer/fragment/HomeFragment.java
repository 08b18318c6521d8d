/*
 * Drives the home tab. onCreateView binds the views, registers CallBack and calls refresh, which
 * reloads the tile images and re-reads the device position. It then requests the home advert once.
 * Located coordinates go into the static BaseApplication.LATITUDE and LONGITUDE. The address and
 * city are looked up on a background thread, saved in BaseApplication.BasePreferences, and then
 * shown through tv_city.post. Tile taps go through startOrder, which checks login at tap time.
 */
package com.lc.suyuncustomer.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.activity.CityExpressActivity;
import com.lc.suyuncustomer.activity.CityFreightActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.NewVipFreightActivity;
import com.lc.suyuncustomer.activity.OtherServiceActivity;
import com.lc.suyuncustomer.conn.PostHomeBg;
import com.lc.suyuncustomer.conn.PostIndexAdvert;
import com.lc.suyuncustomer.dialog.HomeAdDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;

import java.util.List;
import java.util.Locale;

/**
 * Home tab. Shows the located city and the service tiles (images from the server), pops the home
 * ad once, and opens the order screens: city freight and valuables (CityFreightActivity with
 * isVip "0"/"1"), city express, 快运 (NewVipFreightActivity) and other services. Ordering needs
 * login.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields are filled by BoundViewHelper.boundView in onCreateView. The isClick tiles are
     * the views whose ids onClick handles.
     */
    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(isClick = true, value = R.id.ll_freight)
    private LinearLayout ll_freight;
    @BoundView(R.id.iv_freight)
    private ImageView iv_freight;
    @BoundView(isClick = true, value = R.id.ll_valuables)
    private LinearLayout ll_valuables;
    @BoundView(R.id.iv_valuables)
    private ImageView iv_valuables;
    @BoundView(isClick = true, value = R.id.ll_city_express)
    private LinearLayout ll_city_express;
    @BoundView(R.id.iv_city_express)
    private ImageView iv_city_express;
    @BoundView(isClick = true, value = R.id.ll_fast_freight)
    private LinearLayout ll_fast_freight;
    @BoundView(R.id.iv_fast_freight)
    private ImageView iv_fast_freight;
    @BoundView(isClick = true, value = R.id.ll_other_service)
    private LinearLayout ll_other_service;
    @BoundView(R.id.iv_other_service)
    private ImageView iv_other_service;

    /**
     * Created once with the fragment and re-executed on every refresh. Its reply can arrive after
     * the fragment has been detached.
     */
    private PostHomeBg postHomeBg = new PostHomeBg(new AsyCallBack<PostHomeBg.HomeBgInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostHomeBg.HomeBgInfo info) throws Exception {
            // getContext is null once the fragment is detached, so image loading is skipped rather
            // than given a null context.
            if (getContext() == null) {
                return;
            }
            // driver = freight, expensive = valuables, sender = both parcel services, other =
            // other services.
            GlideLoader.getInstance().get(getContext(), info.driver, iv_freight);
            GlideLoader.getInstance().get(getContext(), info.expensive, iv_valuables);
            GlideLoader.getInstance().get(getContext(), info.sender, iv_city_express);
            GlideLoader.getInstance().get(getContext(), info.sender, iv_fast_freight);
            GlideLoader.getInstance().get(getContext(), info.other, iv_other_service);
        }
    });

    private PostIndexAdvert postIndexAdvert = new PostIndexAdvert(new AsyCallBack<PostIndexAdvert.IndexAdInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostIndexAdvert.IndexAdInfo info) throws Exception {
            FragmentActivity activity = getActivity();
            // The dialog appears only when there is an ad image and the host activity is still
            // alive. Showing a dialog on a finishing activity can throw.
            if (!TextUtils.isEmpty(info.advert) && activity != null && !activity.isFinishing()) {
                new HomeAdDialog(activity, info.advert, info.url, info.title).show();
            }
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before refresh, because locate writes tv_city immediately.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_home, null));
        // Registered before refresh, so NavigationActivity can reach refreshHome as soon as the
        // tab exists.
        setAppCallBack(new CallBack());
        refresh();
        // The ad is shown once per start of the home tab, not on every refresh.
        postIndexAdvert.id = "";
        postIndexAdvert.execute();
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
     * Runs on creation and again through CallBack.refreshHome. It covers the tile images and the
     * location, but not the ad.
     */
    private void refresh() {
        postHomeBg.id = "";
        postHomeBg.execute();
        locate();
    }

    /**
     * Takes the newest last-known position (when location is permitted) into
     * BaseApplication.LATITUDE/LONGITUDE and saves its city and address, which the freight screen
     * uses as the default departure.
     */
    private void locate() {
        // The stored city is shown first, so the label has text even when location is denied or no
        // fix exists.
        tv_city.setText(BaseApplication.BasePreferences.readCityName());
        final Context context = getContext();
        // Either fine or coarse permission is enough. For example, coarse granted and fine denied
        // still continues. A detached fragment with no context returns here.
        if (context == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, and the fix with the latest time
            // wins. For example, a GPS fix at time 1000 and a network fix at 2000 pick the network
            // fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // With no cached fix nothing is saved, and the label keeps the stored city.
        if (best == null) {
            return;
        }
        // The coordinates are stored on the calling thread before geocoding, so they are set even
        // if the address lookup fails.
        BaseApplication.LATITUDE = best.getLatitude();
        BaseApplication.LONGITUDE = best.getLongitude();
        final double latitude = best.getLatitude();
        final double longitude = best.getLongitude();
        // The geocoder blocks on the network, so the address is looked up off the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Asks for at most one address, with names in the China locale.
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    final Address address = addresses.get(0);
                    // getMaxAddressLineIndex is -1 when the address has no lines, so no address
                    // line is saved in that case.
                    if (address.getMaxAddressLineIndex() >= 0) {
                        BaseApplication.BasePreferences.saveLocationName(address.getAddressLine(0));
                    }
                    // The city is overwritten only when a locality was found, so a missing
                    // locality keeps the previous city.
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        BaseApplication.BasePreferences.saveCityName(address.getLocality());
                    }
                    // Views may only be touched on the main thread. The label re-reads
                    // preferences, showing the new city or, if none was saved, the old one.
                    tv_city.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_city.setText(BaseApplication.BasePreferences.readCityName());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_freight:
                startOrder(new Intent(getActivity(), CityFreightActivity.class).putExtra("isVip", "0"));
                break;
            case R.id.ll_valuables:
                startOrder(new Intent(getActivity(), CityFreightActivity.class).putExtra("isVip", "1"));
                break;
            case R.id.ll_city_express:
                startOrder(new Intent(getActivity(), CityExpressActivity.class));
                break;
            case R.id.ll_fast_freight:
                startOrder(new Intent(getActivity(), NewVipFreightActivity.class));
                break;
            case R.id.ll_other_service:
                startOrder(new Intent(getActivity(), OtherServiceActivity.class));
                break;
        }
    }

    /**
     * Opens an order screen, or the login screen when nobody is logged in. isMine "0": a login
     * from here returns to the home tab and does not refresh the mine tab, which may not exist.
     */
    private void startOrder(Intent intent) {
        // Login is checked on each tap, so logging in or out elsewhere takes effect without
        // reloading the tab.
        if (BaseApplication.BasePreferences.getIsLogin()) {
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isMine", "0"));
        }
    }

    /**
     * Registered via setAppCallBack; NavigationActivity calls refreshHome once location is
     * permitted.
     */
    public class CallBack implements AppCallBack {
        /**
         * Re-runs refresh, so the tile images reload and the position is re-read, for example
         * after location permission was granted. The ad is not requested again.
         */
        public void refreshHome() {
            refresh();
        }
    }
}
