/*
 * Tests of the change-password screen reached from the user tab. userTab opens the main screen,
 * switches to the user tab and waits for its settings row; open clicks that row, builds
 * ModifyPassword from the intent that click started, and fills original, new and confirmation
 * fields. The tests check the order of the screen's checks through their toasts, and the stored
 * password in memory via Common.getUserMe, in the saved config, and on the server through
 * HttpUtils.
 */
package com.ralvalio.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ralvalio.AppTestBase;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.HttpUtils;
import com.ralvalio.user.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPasswordTest extends AppTestBase {
    private ModifyPassword screen;

    /** Opens the screen the way the user tab does, then fills its three fields. */
    private void open(MainActivity main, String original, String newpass, String again) {
        main.findViewById(R.id.layUserSetting).performClick();
        // Building from the intent the click started gives the screen the same extras as a real
        // launch from the tab.
        screen = Robolectric.buildActivity(ModifyPassword.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.edtOriginalpwd)).setText(original);
        ((EditText) screen.findViewById(R.id.edtNewPwd)).setText(newpass);
        ((EditText) screen.findViewById(R.id.edtConfirmPwd)).setText(again);
    }

    private View submit() {
        return screen.findViewById(R.id.btSubmitModify);
    }

    private MainActivity userTab() {
        MainActivity main = openMain().get();
        main.findViewById(R.id.menutv_userinfo).performClick();
        // The user tab's views exist only once the tab switch has been processed, so the test
        // waits for the settings row.
        waitFor(() -> main.findViewById(R.id.layUserSetting) != null);
        return main;
    }

    @Test
    public void changesThePasswordTwiceInOneSession() {
        MainActivity main = userTab();
        open(main, "123456", "654321", "");
        // An empty confirmation keeps submit disabled.
        assertFalse(submit().isEnabled());
        ((EditText) screen.findViewById(R.id.edtConfirmPwd)).setText("654321");
        assertTrue(submit().isEnabled());
        clickForToast(submit(), screen.getString(R.string.txtSuccessModifyPwd));
        assertTrue(screen.isFinishing());
        // Both the in-memory user and the saved config now hold "654321", so the second change
        // below must use it as the original.
        assertEquals("654321", Common.getUserMe().getUserpass());
        assertEquals("654321", Common.ReadUserInfoFromConfig(main).getUserpass());

        open(main, "654321", "111111", "111111");
        clickForToast(submit(), screen.getString(R.string.txtSuccessModifyPwd));
        assertEquals("103", HttpUtils.VerifyLogin("13800000001", "111111"));
    }

    @Test
    public void checksRunInOrderBeforeTheServerIsAsked() {
        MainActivity main = userTab();
        UserInfo me = Common.getUserMe();
        // With no current user the screen reports an expired login before it looks at the wrong
        // original password.
        Common.SetUserMe(null);
        open(main, "wrong", "123456", "999999");
        clickForToast(submit(), "登录已过期，请重新登录");
        Common.SetUserMe(me);
        // With the user restored and the same fields, the wrong original is reported next.
        clickForToast(submit(), "原密码不正确");
        open(main, "123456", "123456", "999999");
        // Each later check is reached only once the earlier ones pass: same new password, then a
        // mismatched confirmation; the server still holds "123456".
        clickForToast(submit(), "新密码与原密码相同");
        open(main, "123456", "654321", "999999");
        clickForToast(submit(), "修改密码两次输入不一致");
        assertEquals("103", HttpUtils.VerifyLogin("13800000001", "123456"));

        // Changing the password on the server behind the screen lets every local check pass
        // against the in-memory "123456" while the server rejects the original, which gives a
        // different message from the local one.
        assertEquals(1, HttpUtils.ModifyPwd("13800000001", "123456", "changed"));
        open(main, "123456", "654321", "654321");
        clickForToast(submit(), "原密码输入不正确");
        assertFalse(screen.isFinishing());
    }
}
