/*
 * Follows a driver on the map by polling that driver's location. A Timer sends a fresh
 * PostDownLocation request for the "driver_id" extra every five seconds. Each "200" response with
 * non-zero coordinates centres the map on that point at zoom 18 and replaces the single marker
 * there. Closing the screen cancels the timer before the map view is destroyed.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostDownLocation;
import com.zcx.helper.http.AsyCallBack;

import java.util.Timer;
import java.util.TimerTask;

/*@description:物流定位界面*/

public class ExpressLocationActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private String driver_id;
    /**
     * Created in onCreate and cancelled in onDestroy; its task runs on the timer's own background
     * thread, not on the main thread.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        driver_id = getIntent().getStringExtra("driver_id");
        timer = new Timer();

        setBackTrue();
        setTitleName(getString(R.string.location));

        mMapView = findViewById(R.id.map);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();

        initData();
    }

    private void initData() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A new request object, with its own callback, is built on every tick.
                PostDownLocation location = new PostDownLocation(new AsyCallBack<PostDownLocation.DownLocationInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, PostDownLocation.DownLocationInfo info) throws Exception {
                        if (info.code.equals("200")) {
                            initCourierLocation(info.latitude, info.longitude);
                            Log.e("dr","lat = " + info.latitude);
                            Log.e("dr","lon = " + info.longitude);
                        }else {
                            Log.e("dr",toast);
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        Log.e("dr",toast);
                    }
                });
                location.carry_id = driver_id;
                location.execute();
            }
        };
        // The first poll comes after 100 ms, then one every 5000 ms until the timer is cancelled.
        timer.schedule(timerTask, 100, 5000);
    }

    /**
     * 初始化骑手位置
     */
    private void initCourierLocation(double lat, double lon) {

        // If the latitude or the longitude is exactly 0.0, nothing is drawn, so the map keeps its
        // current view and any earlier marker.
        Log.e("dr", "mLat = " + lat);
        Log.e("dr", "mLon = " + lon);
        //声明经纬度LatLng
        if (lat == 0.0 || lon == 0.0) {

        } else {
            // The map is recentred first, then all overlays are cleared before the new marker is
            // added, so only the newest car icon is shown.
            setCurrentViewLocation(lat, lon);
            LatLng mLatLng = new LatLng(lat, lon);
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ssdw_che);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(mLatLng).icon(bitmap).draggable(true);
            //在地图上添加Marker，并显示
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
        }


    }

    @Override
    protected void onDestroy() {
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // The timer is cancelled before the map view is destroyed, so no further polls start once
        // the screen closes.
        timer.cancel();
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void setCurrentViewLocation(double lat, double lng) {
        // Zoom 18 keeps the view close around the driver, and every accepted update recentres it
        // on the new point.
        Log.e("dr", "dfdfdfdfdf");
        //实例化一个地理坐标点
        LatLng latlng = new LatLng(lat, lng);
        //实例化一个地图转变对象
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(18f).build());
        //将转变好的位置信息设置到地图上
        mBaiduMap.setMapStatus(mapstatusupdate);
    }
}
