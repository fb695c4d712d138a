/* Stand-in for the Baidu map SDK's line description. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();

    /** Line width and colour are for drawing only, which this stand-in does not do. */
    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    @Override
    Overlay getOverlay(BaiduMap map) {
        return new Polyline(points);
    }
}
