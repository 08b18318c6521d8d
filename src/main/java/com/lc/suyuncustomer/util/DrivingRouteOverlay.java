package com.lc.suyuncustomer.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.lc.suyuncustomer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route from the car to the order's start point (order status 6): the route line,
 * the car at its start and the pick-up mark at its end.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private static final int ROUTE_COLOR = 0xFF3A8FFF;
    private static final int ROUTE_WIDTH = 10;

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        LatLng start = location(mRouteLine.getStarting());
        LatLng terminal = location(mRouteLine.getTerminal());

        // The line follows the points of every step; a route without step points is drawn
        // straight from start to terminal.
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        if (points.size() < 2) {
            points.clear();
            if (start != null) {
                points.add(start);
            }
            if (terminal != null) {
                points.add(terminal);
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(ROUTE_WIDTH).color(ROUTE_COLOR));
        }
        if (start != null) {
            options.add(new MarkerOptions().position(start).icon(getStartMarker()));
        }
        if (terminal != null) {
            options.add(new MarkerOptions().position(terminal).icon(getTerminalMarker()));
        }
        return options;
    }

    /**
     * The car, where the route begins.
     */
    protected BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.ssdw_che);
    }

    /**
     * The order's start point, where the goods are picked up.
     */
    protected BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.qu);
    }

    private static LatLng location(RouteNode node) {
        return node == null ? null : node.getLocation();
    }
}
