package com.ralvalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvalio.pub.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Starts a fresh backend replacement for each test, points the app at it and clears the app's shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0, Paths.get("stubs/server/seed.txt"));
        System.setProperty("monitor.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty("ezviz.server", "http://127.0.0.1:" + server.getPort());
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

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's worker threads do their part. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
