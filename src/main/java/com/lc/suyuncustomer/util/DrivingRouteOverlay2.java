package com.lc.suyuncustomer.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.lc.suyuncustomer.R;

/**
 * Draws a driving route from the car to the order's destination (order status 7): same as
 * DrivingRouteOverlay, with the destination mark at the end of the route.
 */
public class DrivingRouteOverlay2 extends DrivingRouteOverlay {

    public DrivingRouteOverlay2(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    protected BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.shou);
    }
}
