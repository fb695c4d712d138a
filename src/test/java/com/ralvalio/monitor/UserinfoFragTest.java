/*
 * Tests of the user tab: the shown username, the link to password change, the version check
 * dialog, login expiry and logout. userTab opens the main screen, switches to the user tab and
 * waits for its username view. waitForDialog waits until an alert dialog has been shown and
 * returns the latest one, which both the version check and the logout confirmation rely on.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserinfoFragTest extends AppTestBase {
    private MainActivity userTab() {
        MainActivity main = openMain().get();
        main.findViewById(R.id.menutv_userinfo).performClick();
        waitFor(() -> main.findViewById(R.id.tv_username) != null);
        return main;
    }

    private AlertDialog waitForDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTheUserAndOpensModifyPassword() {
        MainActivity main = userTab();
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        main.findViewById(R.id.layUserSetting).performClick();
        assertEquals(ModifyPassword.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionCheckOffersTheDownloadOnlyWhenANewerVersionExists() throws Exception {
        MainActivity main = userTab();
        // The seeded server reports a newer version, so a dialog offers the update.
        main.findViewById(R.id.layVersionUpdating).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals(main.getString(R.string.txtUpdateVersions), shadowOf(dialog).getTitle().toString());
        // Confirming opens an ACTION_VIEW intent for the apk under the server address taken from
        // the monitor.server system property.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(System.getProperty("monitor.server") + "/App/apk/BiancoMonitor.apk", download.getDataString());

        // Reseeding with latest=1.0 makes the same click toast that the app is up to date, and
        // with the network down it toasts the network message.
        restartServerWithSeed("latest=1.2", "latest=1.0");
        clickForToast(main.findViewById(R.id.layVersionUpdating), "已经是最新的版本了");
        networkDown();
        clickForToast(main.findViewById(R.id.layVersionUpdating), "网络不通畅");
    }

    @Test
    public void loginStatusExpiresAfter20DaysAndLogoutClearsIt() {
        MainActivity main = userTab();
        // Right after signing in the login status is 1.
        assertEquals(1, Common.GetLoginStatus(main));
        // 21 days back is one day past the 20-day limit, written into the same preferences file
        // and key that GetLoginStatus is checked against; 21L keeps the millisecond product in
        // long arithmetic.
        String daysAgo21 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(System.currentTimeMillis() - 21L * 24 * 3600 * 1000));
        main.getSharedPreferences("BiancoMonitorConfig", Context.MODE_PRIVATE).edit().putString("logintime", daysAgo21).commit();
        assertEquals(2, Common.GetLoginStatus(main));
        main.findViewById(R.id.tvLogout).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals(main.getString(R.string.txtLogoutMess), shadowOf(dialog).getTitle().toString());
        // Confirming logout opens Login, finishes the main screen and resets the status to 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(0, Common.GetLoginStatus(main));
    }
}
