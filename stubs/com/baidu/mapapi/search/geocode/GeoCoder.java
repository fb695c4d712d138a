/*
 * Stand-in for the Baidu map SDK's geocoder, whose address service can't be had here: it answers
 * on the main thread, as the SDK does, with an address written from the coordinates themselves.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        final String address = String.format(Locale.ROOT, "%s%.5f°, %s%.5f°",
                p.latitude >= 0 ? "北纬" : "南纬", Math.abs(p.latitude),
                p.longitude >= 0 ? "东经" : "西经", Math.abs(p.longitude));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(p, address));
                }
            }
        });
        return true;
    }
}
