/*
 * Robolectric tests for the user info screen. open stores a user JSON in the userInfo preferences,
 * passes it to signIn and starts the activity. askLogout clicks the logout control, runs the main
 * looper and checks the dialog's message. One test checks the shown fields, then confirms logout:
 * both stacked screens must finish, the session and stored key must be cleared, and the login
 * screen must start. The other test cancels and expects nothing to change.
 */
package com.brisatro.jbt.view.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.R;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoActivityTest extends AppTestBase {
    private static final String USER = "{\"loginName\":\"zs\",\"name\":\"张三\",\"phone\":\"13812345678\",\"token\":\"t1\"}";
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);

    private UserInfoActivity open() {
        prefs.edit().putString("userInfoKey", USER).commit();
        signIn(USER);
        return start(UserInfoActivity.class, (Bundle) null);
    }

    private static String text(Object o, int id) {
        // Searches the dialog when given one and otherwise casts to the activity, so passing any
        // other type throws ClassCastException.
        return ((TextView) (o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((UserInfoActivity) o).findViewById(id))).getText().toString();
    }

    private static Dialog askLogout(UserInfoActivity a) {
        a.findViewById(R.id.user_log_out).performClick();
        // Idling the main looper runs the main-thread work queued by the click before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.is_log_out), text(d, R.id.dialog_message2));
        return d;
    }

    @Test
    public void showsUserAndLogoutClearsSessionAndScreensThenOpensLogin() {
        UserInfoActivity below = open();
        // A second instance goes on top, so the test can check that logout also finishes the
        // screen beneath, not just the current one.
        UserInfoActivity a = start(UserInfoActivity.class, (Bundle) null);
        assertEquals("张三", text(a, R.id.user_name));
        assertEquals("zs", text(a, R.id.user_account));
        assertEquals("13812345678", text(a, R.id.user_people));
        assertEquals("(1.0)", text(a, R.id.app_version));
        Dialog d = askLogout(a);
        d.findViewById(R.id.dialog_confirml).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing() && below.isFinishing());
        assertNull(AppUtil.userInfo);
        assertFalse(prefs.contains("userInfoKey"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        UserInfoActivity a = open();
        Dialog d = askLogout(a);
        d.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("zs", AppUtil.userInfo.getLoginName());
        assertTrue(prefs.contains("userInfoKey"));
        assertNull(nextStarted());
    }
}
