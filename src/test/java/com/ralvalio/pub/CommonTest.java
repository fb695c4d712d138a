/*
 * Checks Common's member-list helpers on members put straight into Common.MemberList: name
 * filtering and ordering in GetListSort, the fifteen-minute online rule of ComputeOnlineStatus,
 * and how RestMemberListOffline and GetOnMapImage mark and draw members left out of a server list.
 * Each test relies on AppTestBase having emptied MemberList first, because member() adds to it and
 * the Common calls read the whole map.
 */
package com.ralvalio.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.ralvalio.AppTestBase;
import com.ralvalio.bd.TrackLoc;
import com.ralvalio.environmonitor.R;
import com.ralvalio.user.MemberInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CommonTest extends AppTestBase {
    /**
     * Builds a member whose fix has this provider and time, sets its online state together with
     * the fix's location type, and registers it in Common.MemberList under its code.
     */
    private static MemberInfo member(String mcode, String name, String provider, long time, boolean online) {
        Location location = new Location(provider);
        location.setTime(time);
        MemberInfo member = new MemberInfo(mcode, name);
        member.setLoc(new TrackLoc(location, true));
        member.setOnlineStatus(online, member.getLoc().getLocType());
        Common.MemberList.put(mcode, member);
        return member;
    }

    private static String names(List<Map.Entry<String, Object>> entries) {
        StringBuilder names = new StringBuilder();
        for (Map.Entry<String, Object> entry : entries) {
            names.append(((MemberInfo) entry.getValue()).getName()).append(' ');
        }
        // trim drops the trailing space, so one name compares as itself and an empty list gives an
        // empty string.
        return names.toString().trim();
    }

    @Test
    public void membersAreFilteredByNameAndSortedByTimeOrOnlineState() {
        long now = System.currentTimeMillis();
        member("m1", "张三", LocationManager.GPS_PROVIDER, now - 3_600_000, true);
        member("m2", "李四", LocationManager.GPS_PROVIDER, now, false);
        member("m3", "张五", LocationManager.NETWORK_PROVIDER, now - 60_000, false);
        // With no filter the newest fix comes first: m2 (now), then m3 (one minute ago), then m1
        // (one hour ago).
        assertEquals("李四 张五 张三", names(Common.GetListSort(0, 0, null)));
        // The filter keeps only the two names containing 张 and drops 李四, still newest fix first.
        assertEquals("张五 张三", names(Common.GetListSort(0, 0, "张")));
        // With 1 as the second argument the online member m1 leads although its fix is the oldest;
        // only the first name is checked.
        assertEquals("张三", names(Common.GetListSort(0, 1, null)).split(" ")[0]);
    }

    @Test
    public void onlineMeansAFixWithinFifteenMinutesOfTheServerTime() {
        // A gap of 14 min 59 s still counts as online, but exactly 15 min does not, so the bound
        // is exclusive.
        assertTrue(Common.ComputeOnlineStatus("2026-12-17 10:14:59", "2026-12-17 10:00:00"));
        assertFalse(Common.ComputeOnlineStatus("2026-12-17 10:15:00", "2026-12-17 10:00:00"));
    }

    @Test
    public void membersNotListedGoOfflineWithOfflineIcons() {
        MemberInfo kept = member("m1", "张三", LocationManager.GPS_PROVIDER, System.currentTimeMillis(), true);
        MemberInfo dropped = member("m2", "李四", LocationManager.NETWORK_PROVIDER, System.currentTimeMillis(), true);
        // Only m1 is listed, so m2 goes offline: online type 1 and no net status, while m1 keeps
        // type 0.
        Common.RestMemberListOffline(Arrays.asList("m1"));
        assertEquals(0, kept.getOnlinetype());
        assertEquals(1, dropped.getOnlinetype());
        assertFalse(dropped.getLoc().getNetStatus());
        TrackLoc loc = dropped.getLoc();
        // The dropped member's fix came from the network provider and it is offline, which gives
        // the offline wifi icon.
        assertEquals(R.drawable.map_wifi_off, Common.GetOnMapImage(loc.getLocType(), loc.getDirection(), app(), loc.getNetStatus()));
        assertEquals(R.drawable.map_gps, Common.GetOnMapImage(0, 0, app(), true));
        assertEquals(R.drawable.map_sim_off, Common.GetOnMapImage(3, 0, app(), false));
    }
}
