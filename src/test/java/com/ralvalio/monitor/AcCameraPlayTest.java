/*
 * Robolectric tests of the camera screen, reached the way a user reaches it: each test signs in,
 * opens the main map, taps site S001 and follows its info panel to AcCameraPlay. The tests then
 * check playback state, readings, device switching, full screen, tabs and pan/tilt commands
 * through view tags, visibilities and the test server's ptz log. The @After here destroys the
 * screen before the base class waits for the app's worker threads to end.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.videogo.openapi.EZPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class AcCameraPlayTest extends AppTestBase {
    /**
     * Null when no screen is open or a test has already destroyed it; closeCamera checks for this.
     */
    private ActivityController<AcCameraPlay> controller;
    private AcCameraPlay camera;

    private void openCamera() {
        openCamera(true);
    }

    /** From the app's start: the main screen, a tap on site S001, its panel's "view camera". */
    private void openCamera(boolean online) {
        // openMain returns only once all three site markers are on the map, so siteMarker can find
        // S001.
        MainActivity main = openMain().get();
        main.earthfm.getmBaiduMap().clickMarker(siteMarker(main, "S001"));
        // Each screen is built from the intent the previous one started, so extras pass along as
        // they do in the app.
        EarthLeftInfo panel = Robolectric.buildActivity(EarthLeftInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
        panel.findViewById(R.id.tvShowCameraView).performClick();
        // The network goes down after the panel but before the camera screen is created, so only
        // AcCameraPlay starts without a connection.
        if (!online) {
            networkDown();
        }
        controller = Robolectric.buildActivity(AcCameraPlay.class, shadowOf(panel).getNextStartedActivity()).setup();
        camera = controller.get();
    }

    @After
    public void closeCamera() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private View view(int id) {
        return camera.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The play button's tag is the state marker: "1" means playing and "0" means stopped.
     */
    private boolean playing() {
        return "1".equals(view(R.id.ivPlay).getTag()) && view(R.id.layPlayFailImage).getVisibility() == View.GONE
                && view(R.id.layLoading).getVisibility() == View.GONE;
    }

    private boolean stopped() {
        // Ignores the loading view, so withoutATokenTheStreamFails checks that view itself.
        return "0".equals(view(R.id.ivPlay).getTag()) && view(R.id.layPlayFailImage).getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, int action) {
        // A single-pointer event at (0,0) whose down time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    private static int imageOf(View view) {
        // Robolectric's shadow records which resource a drawable was created from, which tells a
        // pressed image from an unpressed one.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private void waitForPtz(String device, String event) {
        waitFor(() -> {
            // Only the last logged command counts, so a wait for "stop" after a "start" can't be
            // satisfied by an earlier stop.
            List<String> log = server.ptzLog(device);
            return !log.isEmpty() && log.get(log.size() - 1).equals(event);
        });
    }

    @Test
    public void playsTheChosenCameraAndShowsItsReadings() {
        openCamera();
        LinearLayout strip = (LinearLayout) view(R.id.layEqpts);
        // The strip holds S001's two devices, and the first is selected on entry.
        assertEquals(2, strip.getChildCount());
        assertEquals("1号监测点", ((TextView) strip.getChildAt(0)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());
        waitFor(this::playing);
        // By the time playback runs, Common.AccessToken has been filled in.
        assertFalse(Common.AccessToken.isEmpty());
        assertEquals("12.5℃", text(R.id.tvTemperature));
        assertEquals("56%RH", text(R.id.tvHumidness));
        // The noise reading is shown in tvSiteSTime.
        assertEquals("62.3dB", text(R.id.tvSiteSTime));
        assertEquals("35", text(R.id.tvPM25));
        assertEquals("在线", text(R.id.tvCamState));
        ((TextView) view(R.id.tvTemperature)).setText("");
        // Blanking the text and waiting for it to come back shows that the readings are refreshed
        // while the screen stays open.
        waitFor(() -> text(R.id.tvTemperature).equals("12.5℃"));

        // Pausing takes effect at once, while resuming goes through loading again, hence the wait.
        view(R.id.ivPlay).performClick();
        assertTrue(stopped());
        view(R.id.ivPlay).performClick();
        waitFor(this::playing);
    }

    @Test
    public void anOfflineCameraWithInvalidReadingsIsBlankedAndToasts() {
        openCamera();
        waitFor(this::playing);
        ((LinearLayout) view(R.id.layEqpts)).getChildAt(1).performClick();
        // Selecting the second device moves the selected flag away from the first.
        assertTrue(((LinearLayout) view(R.id.layEqpts)).getChildAt(1).isSelected());
        assertFalse(((LinearLayout) view(R.id.layEqpts)).getChildAt(0).isSelected());
        // The second device is offline with invalid readings, so its data fields are blank.
        assertEquals("离线", text(R.id.tvCamState));
        assertEquals("", text(R.id.tvTemperature));
        assertEquals("", text(R.id.tvPM25));
        view(R.id.ivPlay).performClick();
        assertTrue(stopped());
        // Resuming an offline camera only shows a toast and leaves the screen stopped.
        view(R.id.ivPlay).performClick();
        assertEquals("当前摄像头不在线", latestToast());
        assertTrue(stopped());
        // The pan pad also refuses with the same toast, and its image stays unpressed.
        touch(view(R.id.imgCloudup), MotionEvent.ACTION_DOWN);
        assertEquals("当前摄像头不在线", latestToast());
        assertEquals(R.drawable.img_cloudup_unpress, imageOf(view(R.id.imgCloudup)));
    }

    @Test
    public void pauseBeforeAnyStreamExistsStopsTheButton() {
        // Opens the camera screen without a network, waits for the network toast, and then expects
        // a pause click to reach the stopped state even though no stream was ever opened.
        openCamera(false);
        waitForToast("网络未连接");
        view(R.id.ivPlay).performClick();
        assertTrue(stopped());
    }

    @Test
    public void leavingTheScreenStopsTheStream() {
        openCamera();
        waitFor(this::playing);
        // The player is taken from the private field before destroy so that it can be checked
        // afterwards.
        EZPlayer player = ReflectionHelpers.getField(camera, "mEZPlayer");
        controller.pause().stop().destroy();
        // Cleared so closeCamera doesn't destroy the screen a second time.
        controller = null;
        // The test takes a false openSound from the destroyed screen's player as the sign that the
        // stream has stopped.
        assertFalse(player.openSound());
    }

    @Test
    public void withoutATokenTheStreamFails() throws Exception {
        // Restarts the server with the seed's key entry replaced before any screen opens; the test
        // then expects the stream to end stopped, not loading, with an empty token.
        restartServerWithSeed("key=YOUR_APP_KEY", "key=ANOTHER_KEY");
        openCamera();
        waitFor(() -> stopped() && view(R.id.layLoading).getVisibility() == View.GONE);
        assertEquals("", Common.AccessToken);
    }

    @Test
    public void fullscreenByButtonBackAndRotation() {
        openCamera();
        // The full-screen button hides the title and data panes, shows the back bar and requests
        // landscape.
        view(R.id.ivFullScreen).performClick();
        assertTrue(Common.IsFullScreenPlaying);
        assertEquals(View.GONE, view(R.id.layTittle).getVisibility());
        assertEquals(View.GONE, view(R.id.layDataAndCloud).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layBack).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, camera.getRequestedOrientation());
        // Back while in full screen leaves full screen instead of closing the activity.
        camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(Common.IsFullScreenPlaying);
        assertFalse(camera.isFinishing());
        assertEquals(View.VISIBLE, view(R.id.layTittle).getVisibility());

        // A rotation to landscape on its own also enters full screen.
        Configuration landscape = new Configuration(camera.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(Common.IsFullScreenPlaying);
        // The exit button leaves full screen and requests portrait, so the next back finishes the
        // activity.
        view(R.id.ivExitFull).performClick();
        assertFalse(Common.IsFullScreenPlaying);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, camera.getRequestedOrientation());
        camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void tabsSwitchBetweenDataAndControl() {
        openCamera();
        // The data tab is shown on entry.
        assertEquals(View.VISIBLE, view(R.id.scrollDataInfo).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutCloudControl).getVisibility());
        view(R.id.tvCloudControl).performClick();
        // Tab tags mark the current tab: "1" for selected and "0" for not.
        assertEquals("1", view(R.id.tvCloudControl).getTag());
        assertEquals("0", view(R.id.tvDataInfo).getTag());
        assertEquals(View.GONE, view(R.id.scrollDataInfo).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layoutCloudControl).getVisibility());
        // Clicking the current tab again keeps it shown instead of toggling it off.
        view(R.id.tvCloudControl).performClick();
        assertEquals(View.VISIBLE, view(R.id.layoutCloudControl).getVisibility());
        view(R.id.tvDataInfo).performClick();
        assertEquals(View.VISIBLE, view(R.id.scrollDataInfo).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutCloudControl).getVisibility());
    }

    @Test
    public void holdingAPadMovesTheCameraUntilRelease() {
        openCamera();
        waitFor(this::playing);
        // Holding the left-up pad shows its pressed image and posts start with direction 4 at
        // speed 1; releasing it restores the image and posts stop.
        touch(view(R.id.imgCloudleftup), MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.img_cloudleftup_press, imageOf(view(R.id.imgCloudleftup)));
        waitForPtz("C10000001", "start direction=4 speed=1");
        touch(view(R.id.imgCloudleftup), MotionEvent.ACTION_UP);
        assertEquals(R.drawable.img_cloudleftup_unpress, imageOf(view(R.id.imgCloudleftup)));
        waitForPtz("C10000001", "stop");

        touch(view(R.id.imgCloudup), MotionEvent.ACTION_DOWN);
        // The up pad uses direction 0.
        waitForPtz("C10000001", "start direction=0 speed=1");
        touch(view(R.id.imgCloudup), MotionEvent.ACTION_UP);
        waitForPtz("C10000001", "stop");
        // Zoom in goes through the same start and stop calls, with direction 8 and again speed 1.
        touch(view(R.id.ivZoomIn), MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.img_zoomin_press, imageOf(view(R.id.ivZoomIn)));
        waitForPtz("C10000001", "start direction=8 speed=1");
        touch(view(R.id.ivZoomIn), MotionEvent.ACTION_UP);
        assertEquals(R.drawable.img_zoomin_unpress, imageOf(view(R.id.ivZoomIn)));
        waitForPtz("C10000001", "stop");
    }
}
