// Plain stand-in for the Baidu Map SDK (com.baidu.mapapi), which cannot run here (native map
// renderer and Baidu web services), written from the app's calls: a change of the map status,
// applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), current.zoom, bounds);
        }
        return new MapStatus(target != null ? target : current.target,
                zoom != null ? Math.max(4f, Math.min(21f, zoom)) : current.zoom, null);
    }
}
