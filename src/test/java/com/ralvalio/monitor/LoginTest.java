package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvalio.AppTestBase;
import com.ralvalio.bd.BDLocApplication;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    @Test
    public void startShowsSignInScreenUnderTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BDLocApplication);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertNotNull(login.findViewById(R.id.et_tel));
        assertNotNull(login.findViewById(R.id.et_vercode));
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        LinearLayout back = login.findViewById(R.id.layBack);
        assertEquals(1, back.getChildCount());
    }

    @Test
    public void signInSavesCredentialsAndOpensMain() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_tel)).setText("admin");
        ((EditText) login.findViewById(R.id.et_vercode)).setText("admin888");
        Button button = login.findViewById(R.id.bt_login);
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertEquals("admin888", Common.ReadUserInfoFromConfig(login).getUserpass());
    }
}
