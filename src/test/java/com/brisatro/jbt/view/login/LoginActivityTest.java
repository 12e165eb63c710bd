/*
 * Tests the login screen's local checks on name and password, and the toLogin request, which
 * carries the password hashed. A name already flagged in the "firstLogin" preferences goes
 * straight to the main screen, with the session kept in AppUtil.userInfo and the "userInfo"
 * preferences. An unflagged name goes to the SMS check, or is told to get a phone bound when the
 * reply has no phone. The forgot-password link only shows a contact dialog.
 */
package com.brisatro.jbt.view.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;
import com.brisatro.jbt.util.AppUtil;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private void replyUser(String phone) {
        // phone is spliced in as a whole JSON member with its trailing comma, so passing "" yields
        // a user without a phone.
        reply("toLogin", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":null,\"loginUserInfo\":{\"userId\":7,"
                + "\"loginName\":\"zs\",\"name\":\"张三\"," + phone + "\"token\":\"t1\"}}");
    }

    private static void submit(LoginActivity a, String name, String pwd) {
        ((TextView) a.findViewById(R.id.login_name)).setText(name);
        ((TextView) a.findViewById(R.id.login_pwd)).setText(pwd);
        a.findViewById(R.id.login_submit).performClick();
    }

    private static void toast(String text) throws Exception {
        // Server messages arrive only after the request completes, so the toast is polled rather
        // than read at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void verifiedLoginSendsMd5SavesSessionAndOpensMain() throws Exception {
        // Marks zs as already SMS-verified, so login skips the check.
        prefs("firstLogin").edit().putBoolean("zs", true).commit();
        replyUser("\"phone\":\"13812345678\",");
        LoginActivity a = start(LoginActivity.class, (Bundle) null);
        // The save-password box starts checked.
        assertTrue(((CheckBox) a.findViewById(R.id.login_save_pwd)).isChecked());
        submit(a, "zs", "abc123");
        View loading = a.statusView.getHeaderView();
        // While the request is in flight, the loading header replaces the content.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, a.contentView.getVisibility());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, a.contentView.getVisibility());
        Map<String, String> sent = sent("toLogin");
        assertEquals("zs", sent.get("loginName"));
        // The password goes out as the MD5 hex digest of "abc123".
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", sent.get("password"));
        assertEquals("t1", AppUtil.userInfo.getToken());
        // The token is kept in memory and also saved as JSON under userInfoKey.
        assertEquals("t1", new JSONObject(prefs("userInfo").getString("userInfoKey", "{}")).getString("token"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesEmptyNameAndBadPasswordsBeforeAnyRequest() throws Exception {
        LoginActivity a = start(LoginActivity.class, (Bundle) null);
        // Each case breaks exactly one rule: name present, password present, length 6 to 20, not
        // all digits, not all letters. "abc12" falls one character short.
        String[][] cases = {{"", "abc123", "账号不允许为空！"}, {"zs", "", "密码不能为空"},
                {"zs", "abc12", "密码长度只能在6~20"},
                {"zs", "123456", "密码不能是全数字，请字母和数字结合"}, {"zs", "abcDEF", "密码不能是全字母，请字母和数字结合"}};
        for (String[] c : cases) {
            submit(a, c[0], c[1]);
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            // Idling lets each attempt's posted work finish before the next case.
            shadowOf(Looper.getMainLooper()).idle();
        }
        reply("toLogin", "{\"code\":\"9999\",\"msg\":\"密码错误\",\"result\":null}");
        // Twenty characters, the upper bound, pass the local checks and reach the server.
        submit(a, "zs", "abcdefghij1234567890");
        toast("密码错误");
        // Only this last attempt was sent; the five refused ones made no request.
        assertEquals(1, requests.size());
        assertEquals("d7a707098c177a5b18eab8623dc0804c", sent("toLogin").get("password"));
        assertNull(nextStarted());
    }

    @Test
    public void unverifiedNameGoesToSmsCheckOrIsToldThePhoneIsMissing() throws Exception {
        // Only "other" is flagged, so zs counts as unverified.
        prefs("firstLogin").edit().putBoolean("other", true).commit();
        replyUser("\"phone\":\"13812345678\",");
        LoginActivity a = start(LoginActivity.class, (Bundle) null);
        ((CheckBox) a.findViewById(R.id.login_save_pwd)).setChecked(false);
        submit(a, "zs", "abc123");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(FirstLoginVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        // With the box unchecked and zs unverified, no session is saved.
        assertFalse(prefs("userInfo").contains("userInfoKey"));
        replyUser("");
        submit(a, "zs", "abc123");
        // A user without a phone cannot take the SMS check and stays on the login screen.
        toast("你的手机号为空,请联系管理员进行绑定");
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgotPasswordShowsContactDialog() {
        LoginActivity a = start(LoginActivity.class, (Bundle) null);
        a.findViewById(R.id.forget_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.contact), ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        // The dialog has only a confirm button, labelled with the know text, and tapping it closes
        // the dialog.
        assertEquals(View.GONE, d.findViewById(R.id.dialog_cancel).getVisibility());
        TextView ok = (TextView) d.findViewById(R.id.dialog_confirml);
        assertEquals(a.getString(R.string.know), ok.getText().toString());
        ok.performClick();
        assertFalse(d.isShowing());
    }
}
