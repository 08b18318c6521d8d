/*
 * Shows a shipment's tracking for one order on a Baidu map and in a list. onCreate reads the order
 * id from the intent, sends the logistics request and attaches the adapter to the shared
 * expressList. The request callback centres the map on the reported vehicle position with a single
 * marker and refills expressList from the response. When more than three steps are present, it
 * adds a footer that switches the list between three rows and every row.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lc.suyuncustomer.adapter.LogisticsAdapter;
import com.lc.suyuncustomer.conn.PostLogisticsMessage;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoActivity extends BaseActivity{

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    @BoundView(R.id.rv_logistics)
    private ListView rv_logistics;
    private String orderId;
    private LogisticsAdapter logisticsInfoAdapter;
    private View footView;
    private ImageView iv_footer;
    private TextView tv_footer;

    private List<PostLogisticsMessage.LogisticsSchedule> expressList = new ArrayList<>();

    /**
     * Coordinates arrive as strings and are parsed here. The list refresh relies on the adapter
     * wrapping this same expressList object, so clearing and refilling it and then notifying is
     * enough to show the new rows.
     */
    private PostLogisticsMessage postLogisticsMessage = new PostLogisticsMessage(new AsyCallBack<PostLogisticsMessage.LogisticsInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object object, PostLogisticsMessage.LogisticsInfo expressMessageInfo) throws Exception {
            try {
                initMap(Double.parseDouble(expressMessageInfo.latitude), Double.parseDouble(expressMessageInfo.longitude));
            } catch (NumberFormatException e) {
                // No vehicle position yet (an empty or non-numeric coordinate): the map is left as
                // it is, and the list below is still updated.
            }
            // Only a response with what equal to 0 replaces the list contents. The footer check
            // below runs either way, against whatever the list holds at that point.
            if (what==0){
                expressList.clear();
                expressList.addAll(expressMessageInfo.logisticsSchedule);

                logisticsInfoAdapter.notifyDataSetChanged();
            }
            // The footer is only added past three steps. For example, 5 steps get a footer showing
            // the down arrow and "详细物流信息"; 3 or fewer get none.
            if (expressList.size()>3){

                footView = getLayoutInflater().inflate(R.layout.logistics_footer,null);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) footView);

                iv_footer = (ImageView) footView.findViewById(R.id.iv_footer);
                tv_footer = (TextView) footView.findViewById(R.id.tv_footer);

                rv_logistics.addFooterView(footView);
                iv_footer.setImageResource(R.mipmap.arrow_down);
                tv_footer.setText("详细物流信息");
                initEvent();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_info);
        setBackTrue();
        setTitleName(getString(R.string.expressInfo));
        orderId = getIntent().getStringExtra("orderId");

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mapView);
        //获取百度地图对象
        mBaiduMap = mMapView.getMap();

        postLogisticsMessage.order_id = orderId;
        postLogisticsMessage.execute();

        initView();

    }

    /**
     * Moves the camera first, then draws the marker with the vehicle icon at the same point.
     */
    private void initMap(Double lat, Double lng) {

        LatLng point = new LatLng(lat,lng);
        setCurrentViewLocation(lat, lng);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ssdw_che);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);

        // Clearing the map removes earlier overlays, so a repeated response leaves exactly one
        // marker.
        mBaiduMap.clear();
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }


    /**
     * Location display is switched off and the MapView is destroyed before the superclass
     * teardown. Afterwards mMapView is null, so nothing may touch it.
     */
    @Override
    protected void onDestroy() {
        mBaiduMap.setMyLocationEnabled(false);
        // activity 销毁时同时销毁地图控件
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    //改变视图位置
    private void setCurrentViewLocation(Double lat, Double lng) {
        Log.e("dr", "dfdfdfdfdf");
        LatLng viewLocation = new LatLng(lat, lng);

        // Zoom 18 centres the camera on the vehicle at street-level detail.
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(viewLocation).zoom(18.0f).build());

        mBaiduMap.setMapStatus(status);
    }

    /**
     * Runs once from onCreate. The divider is removed so rows sit flush.
     */
    private void initView() {
        rv_logistics.setDivider(null);
        logisticsInfoAdapter = new LogisticsAdapter(context,expressList);
        rv_logistics.setAdapter(logisticsInfoAdapter);
    }

    /**
     * The action taken is chosen from the adapter's current row count. Exactly 3 rows counts as
     * collapsed, so the full size (for example 7) is passed and the footer shows the up arrow and
     * "点击收起". Any other count passes 3 and restores the down arrow and "详细物流信息".
     */
    private void initEvent() {
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (logisticsInfoAdapter.getCount()==3){
                    logisticsInfoAdapter.addItemNum(expressList.size());
                    iv_footer.setImageResource(R.mipmap.arrow_up);
                    tv_footer.setText("点击收起");
                    logisticsInfoAdapter.notifyDataSetChanged();
                }else {
                    logisticsInfoAdapter.addItemNum(3);
                    iv_footer.setImageResource(R.mipmap.arrow_down);
                    tv_footer.setText("详细物流信息");
                    logisticsInfoAdapter.notifyDataSetChanged();
                }

            }
        });
    }
}
