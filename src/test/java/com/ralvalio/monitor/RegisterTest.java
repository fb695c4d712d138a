/*
 * Tests of the registration screen against the test server: when its buttons are enabled, errors
 * from the code request, errors on submit, and a full registration that can then sign in. open
 * builds a fresh Register screen, adds it to the base class's codeScreens and types the phone;
 * type and fill set fields by view id. Each clickForToast call names the message that click must
 * produce.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTestBase {
    private Register screen;

    private void open(String phone) {
        screen = Robolectric.buildActivity(Register.class).setup().get();
        codeScreens.add(screen);
        type(R.id.etTel, phone);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private void fill(String code, String pass, String again) {
        type(R.id.edtVerCode, code);
        type(R.id.edtRegisterPwd, pass);
        type(R.id.edtConfirmPwd, again);
    }

    @Test
    public void registersWithTheSmsCodeAndCanSignIn() {
        // Ten digits keep the code button disabled; the eleven-digit number typed next enables it.
        open("1390000000");
        assertFalse(view(R.id.bt_vercode).isEnabled());
        type(R.id.etTel, "13900000000");
        assertTrue(view(R.id.bt_vercode).isEnabled());
        clickForToast(view(R.id.bt_vercode), "发送成功，请稍等...");
        assertFalse(view(R.id.bt_vercode).isEnabled());
        // Once sent, the button text is a countdown matching the pattern of the prefix, a number
        // of digits and an "s" in parentheses.
        assertTrue(((Button) view(R.id.bt_vercode)).getText().toString().matches("已发送\\(\\d+s\\)"));
        fill(server.sentCode("13900000000"), "pass01", "");
        // An empty confirmation keeps submit disabled until the matching password is typed.
        assertFalse(view(R.id.btSubmitRegister).isEnabled());
        type(R.id.edtConfirmPwd, "pass01");
        assertTrue(view(R.id.btSubmitRegister).isEnabled());
        clickForToast(view(R.id.btSubmitRegister), screen.getString(R.string.success_register));
        assertTrue(screen.isFinishing());
        // The new account can now sign in, giving "103".
        assertEquals("103", HttpUtils.VerifyLogin("13900000000", "pass01"));
    }

    @Test
    public void codeRequestErrorsAreToastedAndReenableTheButton() {
        // "23900000000" has eleven digits, so the button is enabled, but starting with 2 it is
        // rejected with error_mess_tel and the button comes back enabled.
        open("23900000000");
        clickForToast(view(R.id.bt_vercode), screen.getString(R.string.error_mess_tel));
        waitFor(() -> view(R.id.bt_vercode).isEnabled());
        open("13900000000");
        clickForToast(view(R.id.bt_vercode), "发送成功，请稍等...");
        // A request for the same phone from a new screen within a minute is refused.
        open("13900000000");
        clickForToast(view(R.id.bt_vercode), screen.getString(R.string.error_mess_oncetimeforonemin));
        waitFor(() -> view(R.id.bt_vercode).isEnabled());
        // The same screen is reused: a stopped server gives the service message, then a down
        // network gives the network message.
        server.stop();
        clickForToast(view(R.id.bt_vercode), screen.getString(R.string.error_mess_service));
        networkDown();
        clickForToast(view(R.id.bt_vercode), screen.getString(R.string.error_mess_net));
    }

    @Test
    public void submitErrorsAreToastedAndKeepTheScreen() {
        // A negative code lifetime makes the code issued later in this test count as expired at
        // submit time.
        server.codeLifetimeMillis = -1;
        open("13900000000");
        fill("123456", "pass01", "pass02");
        clickForToast(view(R.id.btSubmitRegister), "两次密码不一致");
        fill("123456", "pass01", "pass01");
        // Matching passwords with a code never requested give the wrong-code message; "12a456",
        // with a letter, gives the format message instead.
        clickForToast(view(R.id.btSubmitRegister), "验证码不正确");
        fill("12a456", "pass01", "pass01");
        clickForToast(view(R.id.btSubmitRegister), screen.getString(R.string.error_mess_codetype));
        clickForToast(view(R.id.bt_vercode), "发送成功，请稍等...");
        fill(server.sentCode("13900000000"), "pass01", "pass01");
        clickForToast(view(R.id.btSubmitRegister), "验证码已过期，请重新获取");
        // Switching to 13800000001, the account registered elsewhere in these tests, gives the
        // general failure message.
        type(R.id.etTel, "13800000001");
        clickForToast(view(R.id.btSubmitRegister), "注册失败请稍后再试");
        assertFalse(screen.isFinishing());
        // Nothing was registered, so the new phone gets "101" rather than the "103" of a good
        // sign-in.
        assertEquals("101", HttpUtils.VerifyLogin("13900000000", "pass01"));
    }
}
