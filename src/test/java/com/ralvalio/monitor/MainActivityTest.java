/*
 * Tests of the main screen: its two tabs, the exit by two Back presses, start-up without a
 * network, and the end of its network watcher thread on destroy. Tabs are checked by which
 * fragment sits in R.id.id_content and by the menu text colours, blue for the selected tab and
 * gray for the other. The exit test installs a SecurityManager that turns System.exit into an
 * exception, so the JVM running the tests keeps going.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.user.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

public class MainActivityTest extends AppTestBase {
    @Test
    public void opensOnTheEarthTabAndTheTabsSwitch() {
        MainActivity main = openMain().get();
        // The colours are read from resources so the checks follow the theme rather than literal
        // values.
        int blue = main.getResources().getColor(R.color.menublue);
        int gray = main.getResources().getColor(R.color.menugray);
        TextView earth = main.findViewById(R.id.menutv_earth);
        TextView user = main.findViewById(R.id.menutv_userinfo);
        assertEquals(main.getResources().getColor(R.color.bluetitle), main.getWindow().getStatusBarColor());
        assertSame(main.earthfm, main.getFragmentManager().findFragmentById(R.id.id_content));
        assertEquals(blue, earth.getCurrentTextColor());
        assertEquals(gray, user.getCurrentTextColor());
        user.performClick();
        // idle runs pending main-looper work so the fragment switch has been committed before
        // findFragmentById.
        idle();
        assertSame(main.userinfofm, main.getFragmentManager().findFragmentById(R.id.id_content));
        assertEquals(gray, earth.getCurrentTextColor());
        assertEquals(blue, user.getCurrentTextColor());
        earth.performClick();
        idle();
        assertSame(main.earthfm, main.getFragmentManager().findFragmentById(R.id.id_content));
        // Back on the map tab, the map must end up with three overlays, one marker per seeded
        // site.
        waitFor(() -> main.earthfm.getmBaiduMap().getOverlays().size() == 3);
    }

    @Test
    public void backTwiceWithinASecondExits() {
        MainActivity main = openMain().get();
        // The first Back only toasts and leaves the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        // Moving the main looper on 1.1 s puts the next press outside the one-second window, so it
        // counts as a first press again and only toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Clearing toasts makes latestToast reflect only the second press.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        // Allows every permission check but throws on exit with the status in the message, so a
        // System.exit call surfaces here as SecurityException "exit <status>".
        SecurityManager manager = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(manager);
        try {
            // This press comes within a second of the last, so it must reach System.exit(0);
            // reaching the next line means it never did.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("the second Back did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring no security manager in finally keeps later tests unaffected even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutNetworkItOffersTheSettingsAndTheMapSaysSo() {
        // The network is down before the screen is built, and credentials are saved first as a
        // signed-in user would have them.
        networkDown();
        Common.WriteUserInfoToConfig(new UserInfo("13800000001", "123456"), app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up offers a dialog about the missing network, and the map tab separately toasts.
        assertEquals("没有可用的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        waitForToast("网络未连接");
        // No sites are loaded and the map stays without markers.
        assertTrue(Common.ListSites.isEmpty());
        assertEquals(0, main.earthfm.getmBaiduMap().getOverlays().size());
    }

    @Test
    public void destroyingTheScreenEndsItsNetworkWatcher() {
        ActivityController<MainActivity> controller = openMain();
        // The count is taken before destroy; destroying the screen must leave exactly one watcher
        // fewer.
        long watchers = networkWatchers();
        controller.pause().stop().destroy();
        waitFor(() -> networkWatchers() == watchers - 1);
    }

    private static long networkWatchers() {
        // Counts live threads that the base class's isNetworkWatcher predicate matches.
        return Thread.getAllStackTraces().values().stream().filter(AppTestBase::isNetworkWatcher).count();
    }
}
