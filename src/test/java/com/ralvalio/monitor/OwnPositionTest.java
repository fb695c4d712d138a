/*
 * Tests how the map tab shows the user's own position as simulated GPS fixes arrive. fix builds a
 * GPS Location stamped with the current wall and elapsed times and a bearing of 90 degrees, and
 * feeds it through the shadow LocationManager. overlays filters the map's overlays by type, so the
 * test can count markers, the three site markers plus the user's own, and the track polyline. The
 * shared state checked lives in Common: the fix count numLoc, the track list, the last location
 * loc and the member list.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.user.MemberInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OwnPositionTest extends AppTestBase {
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both times are set to now so the fix counts as current; the bearing of 90 is what yields
        // the east direction in the info window.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setBearing(90);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Keeps the map's overlay order, which lets the test pick the user's marker by index.
     */
    private static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    @Test
    public void fixesDrawTheMarkerTheTrackAndTheAddressInItsInfoWindow() {
        MainActivity main = openMain().get();
        BaiduMap map = main.earthfm.getmBaiduMap();
        fix(31.2300, 121.4700);
        // Three site markers plus the user's own make four.
        waitFor(() -> overlays(map, Marker.class).size() == 4);
        assertEquals(1, Common.numLoc);
        assertEquals(1, Common.listTrackLoc.size());
        // The member entry keyed by Common.getMCode holds the very Location object kept in
        // Common.loc.
        MemberInfo me = (MemberInfo) Common.MemberList.get(Common.getMCode(main));
        assertSame(Common.loc, me.getLoc());
        assertEquals("13800000001", me.getName());
        assertEquals(0, me.getOnlinetype());
        // The user's marker comes fourth, after the site markers.
        Marker trace = overlays(map, Marker.class).get(3);
        assertEquals(R.drawable.map_gps, trace.getIcon().getResourceId());
        // The first fix centres the view on it at zoom 20.
        assertEquals(20, map.getMapStatus().zoom, 0);
        assertEquals(31.2300, map.getMapStatus().target.latitude, 1e-9);
        // The address is filled in later, so the test waits for it before opening the info window.
        waitFor(() -> !me.getLoc().getAddress().isEmpty());

        // The first click opens the info window and a second click on the same marker closes it.
        map.clickMarker(trace);
        String info = ((Button) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString();
        // The info window's view is a Button whose text gives the coordinates to five decimals,
        // the fix count of 1 and the direction from bearing 90.
        assertTrue(info, info.contains("定位地址：北纬31.23000°, 东经121.47000°"));
        assertTrue(info, info.contains("定位次数：1\n"));
        assertTrue(info, info.contains("移动方向：东\n"));
        map.clickMarker(trace);
        assertNull(map.getInfoWindow());

        // The clock moves on one second so the second fix comes after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fix(31.2310, 121.4710);
        // The second fix adds one polyline through both points and moves the existing marker, so
        // the marker count stays at four.
        waitFor(() -> overlays(map, Polyline.class).size() == 1);
        assertEquals(2, Common.numLoc);
        assertEquals(2, overlays(map, Polyline.class).get(0).getPoints().size());
        assertEquals(31.2310, trace.getPosition().latitude, 1e-9);
        assertEquals(4, overlays(map, Marker.class).size());
    }
}
