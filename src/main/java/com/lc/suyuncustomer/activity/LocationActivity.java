/*
 * Tracks the driver assigned to an order on a Baidu map. The order, driver and trip endpoints come
 * in as intent extras. PostCarryLocationDriver is sent on create and on each tap of the "刷新"
 * button. Each successful reply saves the order status and car position. It then starts a driving
 * route search, which is answered asynchronously in onGetDrivingRouteResult, and places a marker.
 * The route callback reads the saved status to pick which overlay class draws the route, so the
 * status must be set before the search is started. onDestroy cancels the timer and releases the
 * search and map view.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostCarryLocationDriver;
import com.lc.suyuncustomer.util.DrivingRouteOverlay;
import com.lc.suyuncustomer.util.DrivingRouteOverlay2;
import com.lc.suyuncustomer.util.OverlayManager;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Of the route-plan callbacks, only the driving result is acted on, because drawRoute only starts
 * driving searches.
 */
public class LocationActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    //百度地图
    private BaiduMap baiduMap;
    private MapView mapView;
    //经纬度
    private double carLon, carLat, sLon, sLat, eLon, eLat;

    private String driver_id;
    private String order_id;

    /**
     * Created in onCreate and cancelled in onDestroy. initData schedules a repeating location
     * request on it.
     */
    private Timer timer;
    private String sName, eName;

    //订单类型，type =2 是企业  type = 1 是散客

    private String type = "";

    //散客、企业类型 0 散客 1 企业
    private String isVip = "";
    //用车人真实经纬度
    private Double carry_lon, carry_lat;
    //订单状态
    private String status = "";

    /**
     * Marker from the latest location reply. It is removed before the next reply adds its own, so
     * only one marker stays on the map.
     */
    Marker marker;

    RouteLine route = null;
    /**
     * Overlay of the route drawn last. It is removed before a new route is drawn so routes don't
     * pile up.
     */
    OverlayManager routeOverlay = null;
    RoutePlanSearch mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);
        isVip = getIntent().getStringExtra("isVip");

        // Maps the isVip extra to the request type: "1" becomes "2" and "0" becomes "1". Any other
        // value leaves type as "".
        if (isVip.equals("1")) {
            //企业
            type = "2";
        } else if (isVip.equals("0")) {
            //散客
            type = "1";
        }
        driver_id = getIntent().getStringExtra("driver_id");
        order_id = getIntent().getStringExtra("order_id");
        // Missing coordinates default to 0.0. initCourierLocation skips the marker when either
        // value is 0.
        carry_lon = getIntent().getDoubleExtra("carry_lon", 0.0);
        carry_lat = getIntent().getDoubleExtra("carry_lat", 0.0);

        sName = getIntent().getStringExtra("sName");
        eName = getIntent().getStringExtra("eName");
        sLon = getIntent().getDoubleExtra("sLon", 0.0);
        sLat = getIntent().getDoubleExtra("sLat", 0.0);
        eLon = getIntent().getDoubleExtra("eLon", 0.0);
        eLat = getIntent().getDoubleExtra("eLat", 0.0);

        setBackTrue();
        setTitleName(getString(R.string.location));

        setRightName("刷新", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCarryLocationDriver.type = type;
                postCarryLocationDriver.order_id = order_id;
                postCarryLocationDriver.carry_id = driver_id;
                postCarryLocationDriver.execute();
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        // The search and its listener are set up before the first request, so the drawRoute call
        // in the reply always has a search to use.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        postCarryLocationDriver.type = type;
        postCarryLocationDriver.order_id = order_id;
        postCarryLocationDriver.carry_id = driver_id;
        postCarryLocationDriver.execute();
        timer = new Timer();
    }

    private PostCarryLocationDriver postCarryLocationDriver = new PostCarryLocationDriver(new AsyCallBack<PostCarryLocationDriver.DownLocationInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCarryLocationDriver.DownLocationInfo info) throws Exception {
            if (info.code.equals("200")) {
                if (marker != null)
                    marker.remove();

                // Status is saved before drawRoute because onGetDrivingRouteResult later uses it
                // to choose the overlay.
                status = info.order_status;
                carLon = info.longitude;
                carLat = info.latitude;
                // Status "6" routes from the car to the start and marks the user's real position
                // with jie. Status "7" routes from the car to the end and marks the start with qu.
                // For other statuses the old marker is removed and nothing new is drawn.
                if (info.order_status.equals("6")) {
                    drawRoute(carLat, carLon, sLat, sLon);
                    initCourierLocation(carry_lat, carry_lon, R.mipmap.jie);
                } else if (info.order_status.equals("7")) {
                    drawRoute(carLat, carLon, eLat, eLon);
                    initCourierLocation(sLat, sLon, R.mipmap.qu);
                }
            } else {
                Log.e("dr", toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Log.e("dr", toast);
        }
    });

    /**
     * The parameters shadow the fields of the same name. The search returns at once and its result
     * comes back through onGetDrivingRouteResult.
     */
    private void drawRoute(double sLat, double sLon, double eLat, double eLon) {
        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
        LatLng sPoint = new LatLng(sLat, sLon);
        LatLng ePoint = new LatLng(eLat, eLon);
        PlanNode stNode = PlanNode.withLocation(sPoint);
        PlanNode enNode = PlanNode.withLocation(ePoint);
        routePlanOption.from(stNode);
        routePlanOption.to(enNode);
        mSearch.drivingSearch(routePlanOption);
    }

    private void initData() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                postCarryLocationDriver.type = type;
                postCarryLocationDriver.order_id = order_id;
                postCarryLocationDriver.carry_id = driver_id;
                postCarryLocationDriver.execute();
            }

        };
        // The first request goes out after 100 ms and then repeats every 5000 ms. The task runs on
        // the Timer's own thread, not the UI thread.
        timer.schedule(timerTask, 100, 5000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and destroying the search stops callbacks after the map screen is
        // gone; the map view releases its map with the screen.
        timer.cancel();
        mSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    private void initCourierLocation(double lats, double lons, int id) {
        // A 0 latitude or longitude is treated as no position, so no marker is added.
        if (lats != 0 && lons != 0) {
            LatLng latLng = new LatLng(lats, lons);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(id);
            MarkerOptions overlayOptions = new MarkerOptions().position(latLng)
                    .icon(bitmap)
                    .draggable(true);
            marker = (Marker) baiduMap.addOverlay(overlayOptions);
        }

    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        // A null result or any error shows a "not found" toast. Only a null result stops here; a
        // result with an error code continues to the checks below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            UtilToast.show("抱歉，未找到结果");
            if (result == null) {
                return;
            }
        }
        // An ambiguous start or end address returns without drawing anything. The suggested
        // addresses are fetched but not used.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            result.getSuggestAddrInfo();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() >= 1) {
                // Only the first of the returned route lines is drawn.
                route = result.getRouteLines().get(0);
                // A refreshed route replaces the one drawn before.
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }


                    // Status "6" uses DrivingRouteOverlay and "7" uses DrivingRouteOverlay2. For
                    // any other status the previous overlay has already been removed and no route
                    // is shown.
                    if (status.equals("6")){

                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
                        routeOverlay = drivingRouteOverlay;
                        // The overlay also becomes the map's marker click listener, replacing any
                        // listener set by an earlier route.
                        baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
                        drivingRouteOverlay.setData(result.getRouteLines().get(0));
                        drivingRouteOverlay.addToMap();
                        // Moves and zooms the camera so the whole route fits on screen.
                        drivingRouteOverlay.zoomToSpan();

                    }else if (status.equals("7")){
                        DrivingRouteOverlay2 drivingRouteOverlay = new DrivingRouteOverlay2(baiduMap);
                        routeOverlay = drivingRouteOverlay;
                        baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
                        drivingRouteOverlay.setData(result.getRouteLines().get(0));
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();

                    }


            } else {
                // Reached when the search succeeded but returned no route lines. The previous
                // overlay is left in place.
                Log.d("route result", "结果数<0");
            }
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }
}
