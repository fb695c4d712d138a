/* Stand-in for the Baidu map SDK's marker. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private final BaiduMap map;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        this.map = map;
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Rotation and anchor are for drawing only, which this stand-in does not do. */
    public void setRotate(float rotate) {
    }

    public void setAnchor(float anchorX, float anchorY) {
    }

    /** Draws this marker above the others: it moves to the end of the map's overlays. */
    public void setToTop() {
        map.toTop(this);
    }
}
