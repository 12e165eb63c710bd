/*
 * Uses the login screen to check the shared request path: how fields are signed and encoded, and
 * how the four status views react to each outcome. Only one of the content, loading, retry and
 * empty views may be visible at a time. A server error shows retry, an empty body shows empty, and
 * a code reply brings back the content. Tapping the retry view resends the last request.
 */
package com.brisatro.jbt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.crypto.RsaSigner;
import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.R;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.Md5Util;
import com.brisatro.jbt.view.login.LoginActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RequestTest extends AppTestBase {

    private static void assertShown(View shown, View... hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        for (View view : hidden) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void requestsAreSignedEncodedAndDriveTheStatusViews() throws Exception {
        // Registers the field names first. The signature covers the values in the order of the
        // registered names, as the signKey check below requires.
        AppUtil.registerFieldNames();
        LoginActivity activity = start(LoginActivity.class, (android.os.Bundle) null);
        View content = activity.contentView;
        View loading = activity.statusView.getHeaderView();
        View retry = activity.statusView.getContentView();
        View empty = activity.statusView.getOverlayView();
        assertShown(content, loading, retry, empty);

        reply("toLogin", new MockResponse().setResponseCode(500));
        ((EditText) activity.findViewById(R.id.login_name)).setText("staff");
        ((EditText) activity.findViewById(R.id.login_pwd)).setText("abc123");
        activity.findViewById(R.id.login_submit).performClick();
        // While the request is in flight, only the loading header is visible.
        assertShown(loading, content, retry, empty);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertShown(retry, content, loading, empty);
        assertEquals("联网请求失败，请重试！", ShadowToast.getTextOfLatestToast());

        // The password is sent as its MD5, and signKey is the RSA signature of "staff" followed by
        // that hash.
        String md5 = Md5Util.md5("abc123");
        java.util.Map<String, String> fields = sent("toLogin");
        assertEquals("staff", fields.get("loginName"));
        assertEquals(md5, fields.get("password"));
        // signed over the registered names in their order, before the values are encoded
        assertEquals(RsaSigner.sign("staff" + md5), fields.get("signKey"));
        // clone() reads a copy so the recorded body stays readable. The raw form carries
        // encode("staff"), URL-encoded again.
        assertNotEquals(-1, requests.get(0).getBody().clone().readUtf8().indexOf("loginName=" + java.net.URLEncoder.encode(encode("staff"), "UTF-8")));

        // a tap on the retry view sends the same request again; an empty reply shows the empty view
        reply("toLogin", "");
        // Clears the recorded requests so that sent() below sees only the resent request.
        requests.clear();
        retry.performClick();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertShown(empty, content, loading, retry);
        assertEquals("staff", sent("toLogin").get("loginName"));
        assertEquals("没有数据", ((TextView) empty.findViewById(R.id.textViewMessage)).getText().toString());

        // A code reply with a msg ends the request normally. The content view comes back and the
        // msg is toasted.
        reply("toLogin", "{\"code\":\"9999\",\"msg\":\"密码错误\",\"result\":\"\"}");
        retry.performClick();
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertShown(content, loading, retry, empty);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
