// Plain stand-in for the Baidu Map SDK (com.baidu.mapapi), which cannot run here (native map
// renderer and Baidu web services), written from the app's calls: driving route search. Baidu's
// route service can't be reached, so the answer is computed from the given nodes: one route start
// -> pass-by nodes -> end made of straight legs, its distance the sum of the legs' great-circle
// distances in metres. The answer is posted to the main thread, as the SDK answers asynchronously.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS = 6371000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) {
            return false;
        }
        if (option == null || option.from == null || option.to == null
                || option.from.getLocation() == null || option.to.getLocation() == null) {
            throw new IllegalArgumentException("route plan option, origin or destination can not be null");
        }
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        if (option.passBy != null) {
            for (PlanNode node : option.passBy) {
                if (node != null && node.getLocation() != null) {
                    nodes.add(node);
                }
            }
        }
        nodes.add(option.to);
        final DrivingRouteResult result = new DrivingRouteResult();
        result.setRouteLines(Collections.singletonList(makeLine(nodes)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private static DrivingRouteLine makeLine(List<PlanNode> nodes) {
        DrivingRouteLine line = new DrivingRouteLine();
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        List<RouteNode> wayPoints = new ArrayList<>();
        double total = 0;
        for (int i = 0; i + 1 < nodes.size(); i++) {
            LatLng a = nodes.get(i).getLocation();
            LatLng b = nodes.get(i + 1).getLocation();
            double legDistance = distance(a, b);
            total += legDistance;
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.setEntrance(RouteNode.location(a));
            step.setExit(RouteNode.location(b));
            step.setWayPoints(new ArrayList<>(Arrays.asList(a, b)));
            step.setDistance((int) Math.round(legDistance));
            step.setDirection((int) Math.round(bearing(a, b)));
            steps.add(step);
            if (i > 0) {
                wayPoints.add(RouteNode.location(a));
            }
        }
        line.setStarting(RouteNode.location(nodes.get(0).getLocation()));
        line.setTerminal(RouteNode.location(nodes.get(nodes.size() - 1).getLocation()));
        line.setSteps(steps);
        line.setWayPoints(wayPoints);
        line.setDistance((int) Math.round(total));
        return line;
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Initial bearing from a to b, degrees clockwise from north in [0, 360). */
    private static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
