/*
 * Tests of the sign-in screen: its layout at start, when the sign-in button is enabled, successful
 * and failed sign-ins against the test server, and its links to registration and password reset.
 * openLogin builds a fresh Login activity, types both fields and keeps the activity in the login
 * field so later steps reach its views. A successful sign-in must save the credentials, read back
 * through Common.ReadUserInfoFromConfig; the failing cases check that nothing is saved and the
 * screen stays open.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvalio.AppTestBase;
import com.ralvalio.ItemView.MyView;
import com.ralvalio.bd.BDLocApplication;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {
    private Login login;

    /**
     * Each call replaces the login field, so steps after a second openLogin act on the new screen.
     */
    private Login openLogin(String username, String password) {
        login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_tel)).setText(username);
        ((EditText) login.findViewById(R.id.et_vercode)).setText(password);
        return login;
    }

    @Test
    public void startShowsSignInScreenUnderTheApplication() {
        assertTrue(app() instanceof BDLocApplication);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.findViewById(R.id.et_tel) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_vercode) instanceof EditText);
        assertTrue(login.findViewById(R.id.tvForgetPwd).isClickable());
        assertTrue(login.findViewById(R.id.tvRegister).isClickable());
        // Both fields start empty, so the button starts disabled.
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        LinearLayout back = login.findViewById(R.id.layBack);
        // The back layout must hold exactly one child that was laid out with a positive width.
        assertEquals(1, back.getChildCount());
        assertTrue(back.getChildAt(0).getLayoutParams().width > 0);
    }

    @Test
    public void buttonIsEnabledOnlyWithBothFields() {
        // The button needs both fields: "admin" with an empty password stays disabled, a password
        // of "x" enables it, and a username of two spaces disables it again, so whitespace counts
        // as empty.
        Button button = openLogin("admin", "").findViewById(R.id.bt_login);
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_vercode)).setText("x");
        assertTrue(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_tel)).setText("  ");
        assertFalse(button.isEnabled());
    }

    @Test
    public void signInSavesCredentialsAndOpensMain() {
        openLogin("admin", "admin888");
        login.findViewById(R.id.bt_login).performClick();
        // Sign-in completes off the click, so the test waits for the screen to finish before
        // reading the started intent.
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("admin", Common.ReadUserInfoFromConfig(login).getUsername());
        assertEquals("admin888", Common.ReadUserInfoFromConfig(login).getUserpass());
    }

    @Test
    public void failedSignInsSaveNothingAndSayWhy() {
        openLogin("admin", "wrong");
        // A wrong password and an unknown user get the same message.
        clickForToast(login.findViewById(R.id.bt_login), login.getString(R.string.txtUserOrPwdError));
        openLogin("nobody", "admin888");
        clickForToast(login.findViewById(R.id.bt_login), login.getString(R.string.txtUserOrPwdError));
        // With the server stopped the message differs from the one for bad credentials.
        server.stop();
        openLogin("admin", "admin888");
        clickForToast(login.findViewById(R.id.bt_login), login.getString(R.string.txtLoginError));
        // The same screen is clicked again with the network reported down, which gives yet another
        // message.
        networkDown();
        clickForToast(login.findViewById(R.id.bt_login), login.getString(R.string.error_mess_net));
        // After all four failures no username is saved and the screen is still open.
        assertNull(Common.ReadUserInfoFromConfig(login).getUsername());
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenRegisterAndForgetPasswordWithTheUserName() {
        // The typed username travels as the "username" extra to the forgot-password screen; only
        // the target class is checked for the register link.
        openLogin("13800000001", "");
        login.findViewById(R.id.tvForgetPwd).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals(AcForgetPassword.class.getName(), forget.getComponent().getClassName());
        assertEquals("13800000001", forget.getStringExtra("username"));
        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
