/*
 * Tests of the map tab, which puts one marker per site on the map, and of the info panel opened by
 * tapping a marker. openMain from the base class starts the main screen against the seeded server;
 * sites then live in Common.ListSites, and siteMarker finds a site's marker by its code. tapSite
 * clicks a marker, takes the intent the main screen started, checks that it targets EarthLeftInfo
 * with the site's code, and builds the panel from that intent so its text views and camera link
 * can be checked.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.user.SiteInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FragEarthTest extends AppTestBase {
    /**
     * Reads a panel text view as a plain string, so the assertions compare against literals.
     */
    private static String text(EarthLeftInfo panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** Taps the site's marker and opens the panel it asks for. */
    private static EarthLeftInfo tapSite(MainActivity main, String code) {
        // The marker click is what makes the main screen start the panel; the started intent is
        // read back from the activity's shadow.
        main.earthfm.getmBaiduMap().clickMarker(siteMarker(main, code));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EarthLeftInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("Code"));
        return Robolectric.buildActivity(EarthLeftInfo.class, intent).setup().get();
    }

    @Test
    public void everySiteGetsAMarkerByEquipmentAndTheViewFitsThemAll() {
        MainActivity main = openMain().get();
        // S001 has two devices and S003 none; the icon checks below show the marker icon follows
        // the device count, not the site.
        assertEquals(2, ((SiteInfo) Common.ListSites.get("S001")).getEqptnum());
        assertEquals(0, ((SiteInfo) Common.ListSites.get("S003")).getEqptnum());
        assertEquals(R.drawable.img_sitewitheqpts, siteMarker(main, "S001").getIcon().getResourceId());
        assertEquals(R.drawable.img_sitewitheqpts, siteMarker(main, "S002").getIcon().getResourceId());
        assertEquals(R.drawable.img_sitewithouteqpts, siteMarker(main, "S003").getIcon().getResourceId());
        // The map status bound is the box the view was fitted to; its expected corners, latitude
        // 31.2180 to 31.2400 and longitude 121.4210 to 121.5020, are the extremes of the seeded
        // sites.
        MapStatus status = main.earthfm.getmBaiduMap().getMapStatus();
        assertNotNull(status.bound);
        assertEquals(31.2400, status.bound.northeast.latitude, 1e-4);
        assertEquals(31.2180, status.bound.southwest.latitude, 1e-4);
        assertEquals(121.5020, status.bound.northeast.longitude, 1e-4);
        assertEquals(121.4210, status.bound.southwest.longitude, 1e-4);
    }

    @Test
    public void aSingleSiteIsCentredAtZoom18() {
        MainActivity main = openMain().get();
        // Trimming the live site map to the single key S002 and redrawing directly tests the
        // one-site case without reseeding the server.
        Common.ListSites.keySet().retainAll(java.util.Collections.singleton("S002"));
        main.earthfm.ShowAllEqptInfoToBaiduMap();
        BaiduMap map = main.earthfm.getmBaiduMap();
        // The redraw leaves only the S002 marker on the map.
        assertEquals(1, map.getOverlays().size());
        // One site gives no box to fit, so the view is centred on it at zoom 18; the target
        // 31.2290, 121.5020 is S002's position, whose longitude matches the east edge of the box
        // fitted in the first test.
        assertEquals(18, map.getMapStatus().zoom, 0);
        assertEquals(31.2290, map.getMapStatus().target.latitude, 1e-4);
        assertEquals(121.5020, map.getMapStatus().target.longitude, 1e-4);
    }

    @Test
    public void tappedSitesPanelShowsItAndOpensTheCamera() {
        MainActivity main = openMain().get();
        EarthLeftInfo panel = tapSite(main, "S001");
        assertEquals("城东片区", text(panel, R.id.tvAreaName));
        assertEquals("滨江花园二期", text(panel, R.id.tvSiteName));
        assertEquals("设备个数 2", text(panel, R.id.tvEqptName));
        assertEquals("住宅", text(panel, R.id.tvSiteType));
        assertEquals("滨江置业", text(panel, R.id.tvSiteSa));
        assertEquals("13900000013", text(panel, R.id.tvSiteSct));
        assertEquals("滨江路88号", text(panel, R.id.tvSiteAddress));
        // The camera link finishes the panel and starts AcCameraPlay with the area, site and
        // equipment codes of the site.
        panel.findViewById(R.id.tvShowCameraView).performClick();
        assertTrue(panel.isFinishing());
        Intent camera = shadowOf(panel).getNextStartedActivity();
        assertEquals(AcCameraPlay.class.getName(), camera.getComponent().getClassName());
        assertEquals("A01", camera.getStringExtra("ACode"));
        assertEquals("S001", camera.getStringExtra("SCode"));
        assertEquals("E001", camera.getStringExtra("ECode"));
    }

    @Test
    public void siteOutsideTheAreaListStillOpensTheCamera() throws Exception {
        // Reseeding changes the site's area code from A01 to A09, an area the area list lacks, so
        // the panel shows an empty area name.
        restartServerWithSeed("Name=滨江花园二期\taCode=A01", "Name=滨江花园二期\taCode=A09");
        EarthLeftInfo panel = tapSite(openMain().get(), "S001");
        assertEquals("", text(panel, R.id.tvAreaName));
        panel.findViewById(R.id.tvShowCameraView).performClick();
        Intent camera = shadowOf(panel).getNextStartedActivity();
        // Only the site and equipment codes are checked here; the link must still open the camera
        // without a known area.
        assertEquals("S001", camera.getStringExtra("SCode"));
        assertEquals("E001", camera.getStringExtra("ECode"));
    }

    @Test
    public void siteWithoutEquipmentOnlyToasts() {
        MainActivity main = openMain().get();
        EarthLeftInfo panel = tapSite(main, "S003");
        assertEquals("城西片区", text(panel, R.id.tvAreaName));
        assertEquals("设备个数 0", text(panel, R.id.tvEqptName));
        // With zero devices the link only toasts, and the panel stays open.
        panel.findViewById(R.id.tvShowCameraView).performClick();
        assertEquals("当前工地无设备", latestToast());
        assertFalse(panel.isFinishing());
    }
}
