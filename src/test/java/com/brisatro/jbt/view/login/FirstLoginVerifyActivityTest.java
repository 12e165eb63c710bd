/*
 * Covers the first-login SMS check. The screen shows the signed-in phone masked, requests a code,
 * runs a 60-second resend countdown on the main looper, and checks the typed code with checkYZM. A
 * correct code marks the login name as verified in the "firstLogin" preferences, opens the main
 * screen and finishes. Bad input is refused locally, and a rejected code changes nothing. Time
 * moves by idling the paused main looper, so the countdown is checked without real waiting.
 */
package com.brisatro.jbt.view.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FirstLoginVerifyActivityTest extends AppTestBase {
    /**
     * A success reply with code 0000 and no result, used for both endpoints.
     */
    private static final String OK = "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":null}";

    private FirstLoginVerifyActivity open() {
        signIn("{\"loginName\":\"zs\",\"phone\":\"13812345678\"}");
        return start(FirstLoginVerifyActivity.class, (Bundle) null);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(FirstLoginVerifyActivity a, String code) {
        ((TextView) a.findViewById(R.id.input_code)).setText(code);
        click(a.findViewById(R.id.submit_data));
    }

    private static boolean verified() {
        // Verification is stored per login name, so "zs" matches the name used in open.
        return RuntimeEnvironment.getApplication().getSharedPreferences("firstLogin", 0).getBoolean("zs", false);
    }

    private static void idleUntil(long uptime) {
        // Advancing by the gap to an absolute uptime lets each check be placed relative to when
        // the countdown started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @Test
    public void smsCountdownAndRightCodeMarksVerifiedAndOpensMain() throws Exception {
        reply("getMsgValidateCode", OK);
        reply("checkYZM", OK);
        FirstLoginVerifyActivity a = open();
        // Only the middle four digits of 13812345678 are masked.
        assertEquals("你的手机号:138****5678", ((TextView) a.findViewById(R.id.user_phone)).getText().toString());
        TextView gain = (TextView) a.findViewById(R.id.gain_code);
        click(gain);
        long t0 = SystemClock.uptimeMillis();
        // The button switches to the countdown at once, before the SMS reply arrives.
        assertEquals("重发60s", gain.getText().toString());
        assertFalse(gain.isEnabled());
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13812345678", sent("getMsgValidateCode").get("phoneNum"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.code_hint).getVisibility());
        idleUntil(t0 + 59000);
        // Just before 60 s, one or two seconds remain, which allows for tick timing; the button is
        // still disabled.
        assertTrue(gain.getText().toString().matches("重发[12]s") && !gain.isEnabled());
        idleUntil(t0 + 62000);
        // Past 60 s the label and enabled state are restored, and the code hint is hidden again.
        assertEquals("获取验证码", gain.getText().toString());
        assertTrue(gain.isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.code_hint).getVisibility());
        submit(a, "123456");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        Map<String, String> sent = sent("checkYZM");
        assertEquals("13812345678", sent.get("phoneNum"));
        assertEquals("123456", sent.get("code"));
        // The flag is set under the login name zs.
        assertTrue(verified());
        assertTrue(a.isFinishing());
    }

    @Test
    public void badCodesAreRefusedAndAWrongOneKeepsTheScreen() throws Exception {
        FirstLoginVerifyActivity a = open();
        // An empty code and a five-digit code are each refused with their own toast.
        String[][] cases = {{"", "请输入验证码"}, {"12345", "请正确的输入验证码"}};
        for (String[] c : cases) {
            submit(a, c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        reply("checkYZM", "{\"code\":\"0001\",\"msg\":\"验证码错误\",\"result\":null}");
        submit(a, "654321");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the 654321 check reached the network; the refused codes sent nothing.
        assertEquals(1, requests.size());
        assertFalse(verified());
        assertNull(nextStarted());
        // A rejected code shows the reply's msg and keeps the screen open and unverified.
        assertFalse(a.isFinishing());
    }
}
