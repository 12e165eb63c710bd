/*
 * Exercises the welcome screen's two steps: the version check, then routing to MainActivity or
 * LoginActivity. session() stores a saved user JSON and a verified flag for login name "ann". Each
 * test sets the version and checkToken replies, starts the screen, and reads the class of the next
 * started activity through next(), which launch() combines with starting. A newer version shows a
 * dialog, and the routing waits until the user cancels it. Any failure of the version check falls
 * through to routing. Auto login needs a verified flag, a token in the saved JSON and a successful
 * token check.
 */
package com.brisatro.jbt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.view.login.LoginActivity;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void sameVersionWithoutSessionGoesToLogin() throws Exception {
        reply("version", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"versionCode\":\"1\",\"url\":\"\",\"demo\":\"\",\"isForce\":false}}");
        start(WelcomeActivity.class, (android.os.Bundle) null);
        waitFor(() -> sentOrNull("version") != null);
        // The app reports its own version as apkVersionCode "1", so a reply of "1" means no update
        // and the screen goes straight to routing.
        assertEquals("1", sentOrNull("version").get("apkVersionCode"));
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Template placeholders, in order: versionCode, download url, and isForce as a bare JSON
     * boolean.
     */
    static final String VERSION = "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"versionCode\":\"%s\",\"url\":\"%s\",\"demo\":\"news\",\"isForce\":%s}}";
    static final String OK = "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":null}";
    /**
     * Has a token, so the welcome screen calls checkToken when this session is marked verified.
     */
    static final String SESSION = "{\"userId\":7,\"loginName\":\"ann\",\"token\":\"tk\"}";
    static final String MAIN = MainActivity.class.getName(), LOGIN = LoginActivity.class.getName();

    @Test
    public void newerOptionalVersionAsksAndCancelGoesOnToAutoLogin() throws Exception {
        session(SESSION, true);
        reply("checkToken", OK);
        // The test expects versionCode "102" to appear at the end of the dialog message as " :
        // 1.2", and the "demo" text to appear as the second message.
        Dialog d = update("102", false);
        assertEquals("news", ((TextView) d.findViewById(R.id.dialog_message2)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.dialog_message)).getText().toString().endsWith(" : 1.2"));
        // Nothing starts while the optional dialog is open. Only cancel lets auto login go on to
        // MainActivity.
        assertNull(nextStarted());
        d.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(MAIN, next());
    }

    @Test
    public void newerForcedVersionOffersOnlyUpdate() throws Exception {
        Dialog d = update("2", true);
        assertEquals(View.GONE, d.findViewById(R.id.dialog_cancel).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_confirml).getVisibility());
        // With a forced update there is no cancel button, and even after 5 s of looper time the
        // dialog stays open and nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(d.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void failedRefusedMalformedOrOlderVersionCheckStillAutoLogsIn() throws Exception {
        session(SESSION, true);
        reply("checkToken", OK);
        // Four failing cases must each still end in MainActivity: an HTTP 500, a code other than
        // "0000" (its msg is toasted), a reply without a code, and version 0, which is older than
        // the app.
        reply("version", new MockResponse().setResponseCode(500));
        assertEquals(MAIN, launch());
        reply("version", "{\"code\":\"0001\",\"msg\":\"busy\",\"result\":null}");
        assertEquals(MAIN, launch());
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        reply("version", "{\"msg\":\"no code\"}");
        assertEquals(MAIN, launch());
        reply("version", String.format(VERSION, 0, "", false));
        assertEquals(MAIN, launch());
    }

    @Test
    public void validTokenOfVerifiedLoginNameOpensMainAfterSplash() throws Exception {
        session(SESSION, true);
        reply("version", String.format(VERSION, 1, "", false));
        reply("checkToken", OK);
        // Measures looper time across the launch. The splash must hold for at least 2000 ms even
        // when both replies are immediate.
        long t0 = SystemClock.uptimeMillis();
        assertEquals(MAIN, launch());
        assertTrue(SystemClock.uptimeMillis() - t0 >= 2000);
        assertEquals("7", sent("checkToken").get("userId"));
        assertEquals("tk", sent("checkToken").get("token"));
        // A successful token check leaves the saved session in AppUtil.userInfo.
        assertEquals("ann", AppUtil.userInfo.getLoginName());
    }

    @Test
    public void anyOtherSessionGoesToLogin() throws Exception {
        reply("version", String.format(VERSION, 1, "", false));
        reply("checkToken", OK);
        // An unverified login name sends the user to login whatever the saved session holds.
        session(SESSION, false);
        assertEquals(LOGIN, launch());
        session(SESSION, true);
        reply("checkToken", "{\"code\":\"9999\",\"msg\":\"expired\",\"result\":null}");
        assertEquals(LOGIN, launch());
        assertEquals("expired", ShadowToast.getTextOfLatestToast());
        reply("checkToken", new MockResponse().setResponseCode(500));
        assertEquals(LOGIN, launch());
        reply("checkToken", "");
        assertEquals(LOGIN, launch());
        int n = requests.size();
        // Without a token, no checkToken request is sent at all, which is checked only over the
        // requests made after this point. AppUtil.userInfo stays null.
        session("{\"userId\":7,\"loginName\":\"ann\"}", true);
        assertEquals(LOGIN, launch());
        assertFalse(requests.subList(n, requests.size()).stream().anyMatch(r -> r.getPath().endsWith("checkToken")));
        assertNull(AppUtil.userInfo);
    }

    /**
     * Starts the welcome screen with the given version reply and returns the update dialog once
     * one is shown.
     */
    private Dialog update(String code, boolean force) throws Exception {
        reply("version", String.format(VERSION, code, "", force));
        start(WelcomeActivity.class, (android.os.Bundle) null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Saves the session JSON under userInfo/userInfoKey and the verified flag under firstLogin for
     * the key "ann". That key matches the loginName in SESSION.
     */
    private static void session(String json, boolean verified) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PrefsUtil.saveString(c, "userInfo", "userInfoKey", json);
        PrefsUtil.saveBoolean(c, "firstLogin", "ann", verified);
    }

    private String launch() throws Exception {
        start(WelcomeActivity.class, (android.os.Bundle) null);
        return next();
    }

    private static String next() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0].getComponent().getClassName();
    }

    private java.util.Map<String, String> sentOrNull(String endpoint) {
        try {
            return sent(endpoint);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
