package com.brisatro.jbt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brisatro.jbt.view.login.LoginActivity;

import org.junit.Test;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void sameVersionWithoutSessionGoesToLogin() throws Exception {
        reply("version", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"versionCode\":\"1\",\"url\":\"\",\"demo\":\"\",\"isForce\":false}}");
        start(WelcomeActivity.class, (android.os.Bundle) null);
        waitFor(() -> sentOrNull("version") != null);
        assertEquals("1", sentOrNull("version").get("apkVersionCode"));
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private java.util.Map<String, String> sentOrNull(String endpoint) {
        try {
            return sent(endpoint);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
