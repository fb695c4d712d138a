/*
 * Robolectric tests of the forgot-password screen, run through its views against the test server
 * kept by the base class. Each test opens the screen with a "username" extra, asks for a code,
 * reads back the code the server issued for that phone, fills code, password and confirmation,
 * then submits, naming the toast each click must produce. The tests finish by calling
 * HttpUtils.VerifyLogin and expecting "103" for the password that should now be stored.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AcForgetPasswordTest extends AppTestBase {
    private AcForgetPassword screen;

    /**
     * Builds a fresh screen each time and replaces the screen field, so the helpers below always
     * act on the latest one opened.
     */
    private void open(String username) {
        // The "username" extra is what the screen copies into its phone field, as the first test
        // asserts.
        Intent intent = new Intent(app(), AcForgetPassword.class).putExtra("username", username);
        screen = Robolectric.buildActivity(AcForgetPassword.class, intent).setup().get();
        // Each opened screen is also added to the base class's codeScreens collection, so a test
        // that opens several adds each of them.
        codeScreens.add(screen);
    }

    private void fill(String code, String pass, String again) {
        ((EditText) screen.findViewById(R.id.edtVerCode)).setText(code);
        ((EditText) screen.findViewById(R.id.edtRegisterPwd)).setText(pass);
        ((EditText) screen.findViewById(R.id.edtConfirmPwd)).setText(again);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void resetsThePasswordWithTheCodeSentToTheAccountsPhone() {
        open("13800000001");
        assertEquals("13800000001", ((EditText) view(R.id.etTel)).getText().toString());
        // A successful request disables the code button, which the next line checks.
        clickForToast(view(R.id.bt_vercode), "已向手机号码 13800000001 发送验证码，请稍等");
        assertFalse(view(R.id.bt_vercode).isEnabled());
        // server.sentCode supplies the code the test server issued for this phone, so no code is
        // hard-coded.
        fill(server.sentCode("13800000001"), "newpass", "newpass");
        assertTrue(view(R.id.btSubmitRegister).isEnabled());
        clickForToast(view(R.id.btSubmitRegister), "密码重置成功");
        assertTrue(screen.isFinishing());
        // The server itself must now accept the new password.
        assertEquals("103", HttpUtils.VerifyLogin("13800000001", "newpass"));
    }

    @Test
    public void codeRequestErrorsAreToasted() {
        // A negative code lifetime is what makes the code issued later in this test count as
        // expired at submit time.
        server.codeLifetimeMillis = -1;
        open("13999999999");
        clickForToast(view(R.id.bt_vercode), "用户名或手机号码未注册");
        // "admin" exists but has no phone on record, so it gets its own message, distinct from the
        // unknown number above.
        open("admin");
        clickForToast(view(R.id.bt_vercode), "用户未完善手机信息，无法通过手机重置密码");
        open("13800000001");
        clickForToast(view(R.id.bt_vercode), "已向手机号码 13800000001 发送验证码，请稍等");
        fill(server.sentCode("13800000001"), "newpass", "newpass");
        clickForToast(view(R.id.btSubmitRegister), "验证码已过期，请重新获取");
        // A second request for the same phone right after the first falls inside the one-minute
        // resend window, so the server refuses it.
        open("13800000001");
        clickForToast(view(R.id.bt_vercode), "1分钟内不能重复发送");
        // After the refusal the button must come back enabled; waitFor polls until it does.
        waitFor(() -> view(R.id.bt_vercode).isEnabled());
    }

    @Test
    public void resetErrorsAreToastedAndOnlySamePasswordCloses() {
        open("13800000001");
        // No code was ever requested, but the mismatched passwords are reported first, so that
        // check runs before any code check.
        fill("000000", "newpass", "other");
        clickForToast(view(R.id.btSubmitRegister), "两次密码不一致");
        fill("000000", "newpass", "newpass");
        // With the passwords matching, the missing code request is reported next.
        clickForToast(view(R.id.btSubmitRegister), "手机号码未发送验证码");
        clickForToast(view(R.id.bt_vercode), "已向手机号码 13800000001 发送验证码，请稍等");
        String code = server.sentCode("13800000001");
        // Chooses a code that surely differs from the real one: "111111" if the server issued
        // "000000", otherwise "000000".
        fill(code.equals("000000") ? "111111" : "000000", "newpass", "newpass");
        clickForToast(view(R.id.btSubmitRegister), "验证码不正确");
        assertFalse(screen.isFinishing());
        fill(code, "123456", "123456");
        // "123456" is the account's current password: the same-password message still closes the
        // screen, and the password on the server stays "123456".
        clickForToast(view(R.id.btSubmitRegister), "要修改的密码和当前密码相同");
        assertTrue(screen.isFinishing());
        assertEquals("103", HttpUtils.VerifyLogin("13800000001", "123456"));
    }
}
