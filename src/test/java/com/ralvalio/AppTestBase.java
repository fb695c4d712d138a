package com.ralvalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.ralvalio.environmonitor.R;
import com.ralvalio.monitor.MainActivity;
import com.ralvalio.pub.Common;
import com.ralvalio.user.SiteInfo;
import com.ralvalio.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Starts a fresh backend replacement for each test, points the app at it and clears the app's shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        startServer(Paths.get("stubs/server/seed.txt"));
        Common.ListAreas.clear();
        Common.ListSites.clear();
        Common.EqptsList.clear();
        Common.MemberList.clear();
        Common.listTrackLoc.clear();
        Common.numLoc = 0;
        Common.loc = null;
        Common.SetUserMe(null);
        Common.AccessToken = null;
        Common.IsFullScreenPlaying = false;
    }

    private void startServer(Path seed) throws Exception {
        server = new BackendServer(0, seed);
        System.setProperty("monitor.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty("ezviz.server", "http://127.0.0.1:" + server.getPort());
    }

    /** Restarts the backend replacement with its seed file changed by one replacement. */
    protected void restartServerWithSeed(String from, String to) throws Exception {
        server.stop();
        Path seed = Files.createTempFile("seed", ".txt");
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), StandardCharsets.UTF_8);
        Files.write(seed, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        startServer(seed);
    }

    /** Screens whose code button may be counting down: Register and AcForgetPassword. */
    protected final List<Activity> codeScreens = new ArrayList<>();

    /**
     * Ends what the test started before the next test begins: each countdown ends on the tag "0", as
     * after a failed send (a camera test has already destroyed its screen, which ends the readings
     * poll); then no worker thread of the app runs and its last message has been handled.
     */
    @After
    public void endWorkersAndStopServer() {
        for (Activity screen : codeScreens) {
            screen.findViewById(R.id.bt_vercode).setTag("0");
        }
        waitFor(AppTestBase::appWorkersEnded);
        idle();
        server.stop();
    }

    /**
     * Whether no other thread runs the app's code. MainActivity's network watcher is left out: it runs
     * until its screen is destroyed, which most tests don't do, and its messages only call the empty
     * netable and netunable.
     */
    private static boolean appWorkersEnded() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean app = false;
            for (StackTraceElement frame : thread.getValue()) {
                app |= frame.getClassName().startsWith("com.ralvalio.");
            }
            if (app && !isNetworkWatcher(thread.getValue()) && thread.getKey() != Thread.currentThread()) {
                return false;
            }
        }
        return true;
    }

    /** Whether a thread with these frames is MainActivity's network watcher: it runs its inner-class code. */
    protected static boolean isNetworkWatcher(StackTraceElement[] frames) {
        for (StackTraceElement frame : frames) {
            if (frame.getClassName().startsWith(MainActivity.class.getName() + "$")) {
                return true;
            }
        }
        return false;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void networkDown() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(latestToast()));
    }

    /** Clicks the view and waits for the toast it leads to. */
    protected static void clickForToast(View view, String text) {
        ShadowToast.reset();
        view.performClick();
        waitForToast(text);
    }

    /** The main screen as sign-in leaves it (credentials saved), once the map shows every site. */
    protected static ActivityController<MainActivity> openMain() {
        Common.WriteUserInfoToConfig(new UserInfo("13800000001", "123456"), app());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> Common.ListSites.size() == 3 && main.earthfm.getmBaiduMap() != null
                && main.earthfm.getmBaiduMap().getOverlays().size() == 3);
        return controller;
    }

    /** The marker the map shows for a site. */
    protected static Marker siteMarker(MainActivity main, String code) {
        SiteInfo site = (SiteInfo) Common.ListSites.get(code);
        for (Overlay overlay : main.earthfm.getmBaiduMap().getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition().latitude == site.getSlat()
                    && ((Marker) overlay).getPosition().longitude == site.getSlng()) {
                return (Marker) overlay;
            }
        }
        throw new AssertionError("no marker for " + code);
    }

    /** Runs the main looper until the condition holds, while the app's worker threads do their part. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
