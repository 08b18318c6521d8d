/*
 * Collects a departure, up to four stops, a time and, for freight only, a vehicle type, then
 * passes them to ConfirmOrderActivity as extras. The departure starts from the stored location. An
 * address typed into a dialog is geocoded on a background thread and written back on the UI
 * thread, either into the departure fields or into destinationList, which DestinationAdapter shows
 * through the same list object. PostCarType fills truckList and the vehicle-type pager; if it
 * returns nothing, a dialog sends the user to the profile screen, and onRestart asks again. next()
 * checks the inputs in a fixed order, and CallBack lets CommonAddressActivity replace the
 * departure and the stops.
 */
package com.lc.suyuncustomer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.DestinationAdapter;
import com.lc.suyuncustomer.adapter.MyPagerAdapter;
import com.lc.suyuncustomer.bean.DestinationBean;
import com.lc.suyuncustomer.bean.FreightTruckBean;
import com.lc.suyuncustomer.conn.PostCarType;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.util.TimeSelectUtils;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 同城货运 / 贵重物品 order entry (extra "isVip": "0" freight, "1" valuables): departure, stops,
 * time and, for freight, the vehicle type; then ConfirmOrderActivity.
 */
public class CityFreightActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_departure)
    private LinearLayout ll_departure;
    @BoundView(R.id.tv_departure)
    private TextView tv_departure;
    @BoundView(R.id.rv_destination)
    private RecyclerView rv_destination;
    @BoundView(isClick = true, value = R.id.ll_time)
    private LinearLayout ll_time;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.ll_car_type)
    private LinearLayout ll_car_type;
    @BoundView(R.id.vp_car_type)
    private ViewPager vp_car_type;
    @BoundView(isClick = true, value = R.id.tv_next)
    private TextView tv_next;

    /**
     * Text of a stop that has no address yet; ConfirmOrderActivity and DestinationAdapter test
     * for this exact string.
     */
    private static final String NO_DESTINATION = "请选择目的地";
    /**
     * Must stay identical to the text BalancePayDialog tests to make cancel close this screen.
     */
    private static final String NO_CAR_TYPE = "所选城市暂无可用车型，请切换城市";
    /**
     * An order has at most five points: the departure and four stops.
     */
    private static final int MAX_DESTINATION = 4;

    private String isVip;
    /**
     * Stays empty until the time picker returns, and next() refuses to continue while it is empty.
     */
    private String time = "";
    private String departure = "";
    /**
     * Empty here or in startLat means no departure has been located yet; next() tests these
     * coordinates, not the departure text.
     */
    private String startLon = "";
    private String startLat = "";
    /**
     * Shared with the adapter by reference, so it is changed in place only.
     */
    private ArrayList<DestinationBean> destinationList = new ArrayList<>();
    private DestinationAdapter destinationAdapter;
    /**
     * Same order as the pages of vp_car_type, so next() uses the current page number as an index
     * into this list.
     */
    private List<FreightTruckBean> truckList = new ArrayList<>();
    /**
     * Kept so that only one no-vehicle-type dialog is open at a time and so onDestroy can dismiss
     * it.
     */
    private BalancePayDialog dialog;

    private PostCarType postCarType = new PostCarType(new AsyCallBack<PostCarType.CarTypeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCarType.CarTypeInfo info) throws Exception {
            // The list object is reused, but a new pager adapter is built on every load, so the
            // pages always match the latest response.
            truckList.clear();
            truckList.addAll(info.truckBeanList);
            vp_car_type.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), truckList));
            // A successful reply with no vehicle types gets the same dialog that next() shows when
            // none are loaded.
            if (truckList.size() == 0) {
                showNoCarTypeDialog();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_freight);
        // Any value other than "1", including a missing extra, becomes "0", so later code only
        // compares with "1" and "0".
        isVip = "1".equals(getIntent().getStringExtra("isVip")) ? "1" : "0";
        setBackTrue();
        setTitleName("1".equals(isVip) ? "贵重物品" : "同城货运");
        setRightName(getString(R.string.commonAddress), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CityFreightActivity.this, CommonAddressActivity.class));
            }
        });
        setAppCallBack(new CallBack());

        // The located position is the default departure.
        if (BaseApplication.LATITUDE != 0 && !TextUtils.isEmpty(BaseApplication.BasePreferences.readLocationName())) {
            setDeparture(BaseApplication.BasePreferences.readLocationName(),
                    String.valueOf(BaseApplication.LONGITUDE), String.valueOf(BaseApplication.LATITUDE));
        }

        // The list starts with one placeholder row so there is always a stop to tap, and the
        // adapter is given this same list object.
        destinationList.add(emptyDestination());
        rv_destination.setLayoutManager(new LinearLayoutManager(context));
        destinationAdapter = new DestinationAdapter(context);
        destinationAdapter.setList(destinationList);
        rv_destination.setAdapter(destinationAdapter);
        destinationAdapter.setOnItemClickListener(new DestinationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                showAddressDialog(postion);
            }

            @Override
            public void onAddOrDelete(View view, int postion) {
                // The adapter labels the last of several rows "删除" and every other row "添加".
                if ("删除".equals(((TextView) view).getText().toString())) {
                    // The list is changed in place, and the adapter sees the change because it
                    // holds the same object.
                    destinationList.remove(postion);
                } else if (destinationList.size() < MAX_DESTINATION) {
                    destinationList.add(postion + 1, emptyDestination());
                } else {
                    UtilToast.show("最多添加" + MAX_DESTINATION + "个目的地");
                }
            }
        });

        // Valuables are priced without a vehicle type.
        if ("1".equals(isVip)) {
            ll_car_type.setVisibility(View.GONE);
        } else {
            ll_car_type.setVisibility(View.VISIBLE);
            postCarType.execute();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from changing the city after the "no vehicle type" dialog.
        if ("0".equals(isVip) && truckList.size() == 0) {
            postCarType.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog's cancel closes this screen without dismissing the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A placeholder has the no-destination text and empty coordinates, so next() skips it and the
     * address dialog opens with an empty field.
     */
    private DestinationBean emptyDestination() {
        DestinationBean bean = new DestinationBean();
        bean.setAddress(NO_DESTINATION);
        bean.setLongitude("");
        bean.setLatitude("");
        return bean;
    }

    /**
     * Text and coordinates are set together, so the label on screen and the coordinates sent by
     * next() come from the same address.
     */
    private void setDeparture(String address, String longitude, String latitude) {
        departure = address;
        startLon = longitude;
        startLat = latitude;
        tv_departure.setText(address);
    }

    private void showNoCarTypeDialog() {
        // Without this guard, a second dialog would open on top of the first when both the empty
        // reply and a tap on next hit an empty truckList.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new BalancePayDialog(context, NO_CAR_TYPE) {
            @Override
            protected void onSure() {
                dismiss();
                // The vehicle types follow the user's city, which is changed on the profile
                // screen; onRestart loads them again.
                startActivity(new Intent(CityFreightActivity.this, MyProfileActivity.class));
            }

            @Override
            protected void onCancel() {

            }
        };
        dialog.show();
    }

    /**
     * Asks for an address; index -1 is the departure, otherwise the stop at that index.
     */
    private void showAddressDialog(final int index) {
        final EditText editText = new EditText(context);
        // Index -1 reads the departure; any other index reads that stop's address.
        String current = index < 0 ? departure : destinationList.get(index).getAddress();
        // The placeholder text is not put into the field, so the user starts typing in an empty
        // field instead of editing the prompt.
        if (!TextUtils.isEmpty(current) && !NO_DESTINATION.equals(current)) {
            editText.setText(current);
            editText.setSelection(current.length());
        }
        editText.setHint(index < 0 ? "请输入出发地" : "请输入目的地");
        new AlertDialog.Builder(context)
                .setTitle(index < 0 ? "出发地" : "目的地")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The text is trimmed before the lookup, so an answer of only spaces
                        // counts as empty.
                        searchAddress(index, editText.getText().toString().trim());
                    }
                })
                .show();
    }

    /**
     * Looks up the coordinates of the typed address (in the user's city unless the text names it)
     * off the main thread; the route and price need them.
     */
    private void searchAddress(final int index, final String address) {
        // Empty input shows a toast and starts no lookup thread.
        if (TextUtils.isEmpty(address)) {
            UtilToast.show(index < 0 ? "请输入出发地" : "请输入目的地");
            return;
        }
        // The city is read once, before the thread starts, and the background lookup uses that
        // value.
        final String city = BaseApplication.BasePreferences.readCityName();
        new Thread() {
            @Override
            public void run() {
                Address found = null;
                try {
                    List<Address> result = new Geocoder(context, Locale.CHINA)
                            .getFromLocationName(address.contains(city) ? address : city + address, 1);
                    // A match without both a latitude and a longitude is treated as not found.
                    if (result != null && !result.isEmpty() && result.get(0).hasLatitude() && result.get(0).hasLongitude()) {
                        found = result.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Address point = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen is closing, the result is dropped instead of touching its
                        // views.
                        if (isFinishing()) {
                            return;
                        }
                        if (point == null) {
                            UtilToast.show("未找到该地址，请输入更详细的地址");
                            return;
                        }
                        String longitude = String.valueOf(point.getLongitude());
                        String latitude = String.valueOf(point.getLatitude());
                        if (index < 0) {
                            setDeparture(address, longitude, latitude);
                        } else if (index < destinationList.size()) {
                            destinationList.get(index).setAddress(address);
                            destinationList.get(index).setLongitude(longitude);
                            destinationList.get(index).setLatitude(latitude);
                            destinationAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_departure:
                showAddressDialog(-1);
                break;
            case R.id.ll_time:
                new TimeSelectUtils(CityFreightActivity.this, null, new TimeSelectUtils.GetSubmitTime() {
                    @Override
                    public void selectTime(String selectTime, String endTime) {
                        // "yyyy年MM月dd日 HH:mm", the form ConfirmOrderActivity parses.
                        time = selectTime;
                        tv_time.setText(selectTime);
                    }
                }).dateTimePicKDialog();
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    private void next() {
        // The departure must have coordinates, not just text, because they are sent to the next
        // screen.
        if (TextUtils.isEmpty(startLon) || TextUtils.isEmpty(startLat)) {
            UtilToast.show("请选择出发地");
            return;
        }
        ArrayList<DestinationBean> destinations = new ArrayList<>();
        // Only stops with a real address and both coordinates are sent, so placeholders between
        // filled rows drop out. For example, rows [A, placeholder, B] send [A, B].
        for (DestinationBean bean : destinationList) {
            if (!NO_DESTINATION.equals(bean.getAddress()) && !TextUtils.isEmpty(bean.getLongitude())
                    && !TextUtils.isEmpty(bean.getLatitude())) {
                destinations.add(bean);
            }
        }
        // With no usable stop, the toast shows the placeholder text itself.
        if (destinations.size() == 0) {
            UtilToast.show(NO_DESTINATION);
            return;
        }
        if (TextUtils.isEmpty(time)) {
            UtilToast.show("请选择用车时间");
            return;
        }
        // These stay empty for valuables, which send no vehicle type.
        String car_type_id = "";
        String car_length_id = "";
        if ("0".equals(isVip)) {
            // truckList can still be empty here if the request failed or returned nothing, so this
            // shows the dialog instead of indexing an empty list.
            if (truckList.size() == 0) {
                showNoCarTypeDialog();
                return;
            }
            // The pager's current page is the index into truckList, because the pager adapter was
            // built from that list in the same order.
            FreightTruckBean truck = truckList.get(vp_car_type.getCurrentItem());
            car_type_id = truck.getCar_type_id();
            car_length_id = truck.getCar_length_id();
        }
        startActivity(new Intent(this, ConfirmOrderActivity.class)
                .putExtra("isVip", isVip)
                .putExtra("time", time)
                .putExtra("departure", departure)
                .putExtra("startLon", startLon)
                .putExtra("startLat", startLat)
                .putExtra("car_type_id", car_type_id)
                .putExtra("car_length_id", car_length_id)
                .putExtra("order_type", "1")
                .putExtra("destinationList", destinations)
                // Same value as the pay type ConfirmOrderActivity gives OrderPayActivity ("4"
                // valuables, "1" freight), as the other callers send flag = type.
                .putExtra("flag", "1".equals(isVip) ? "4" : "1"));
    }

    /**
     * Registered in onCreate; CommonAddressActivity hands over a saved route whose first point is
     * the departure and the rest the stops.
     */
    public class CallBack implements AppCallBack {
        /**
         * Replaces the departure and stops with a saved route. Only the first four stops are kept,
         * so a route of seven points gives the departure plus the next four points, and the last
         * two are dropped.
         */
        public void setUsualPath(List<DestinationBean> path) {
            if (path == null || path.size() == 0) {
                return;
            }
            // The route's coordinates are used as given, without a geocoder lookup.
            setDeparture(path.get(0).getAddress(), path.get(0).getLongitude(), path.get(0).getLatitude());
            // Cleared in place rather than replaced, because the adapter holds this list object.
            destinationList.clear();
            for (int i = 1; i < path.size() && destinationList.size() < MAX_DESTINATION; i++) {
                destinationList.add(path.get(i));
            }
            // A route with only a departure still leaves one placeholder row to tap.
            if (destinationList.size() == 0) {
                destinationList.add(emptyDestination());
            }
            destinationAdapter.notifyDataSetChanged();
        }
    }
}
