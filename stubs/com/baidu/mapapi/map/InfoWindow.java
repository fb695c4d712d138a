/* Stand-in for the Baidu map SDK's info window shown above a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final BitmapDescriptor bitmap;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmap;
    }
}
