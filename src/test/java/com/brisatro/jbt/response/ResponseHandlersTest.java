/*
 * Feeds JSON strings straight into each response handler and records what reaches the screen. Host
 * replaces bindData with a list of "page:data" entries, so both what was bound and how often can
 * be checked. Toasts are read and cleared through latest(). The handlers differ in which codes
 * bind the result and which codes toast the server msg or the generic error, and
 * LoginResponseHandler binds loginUserInfo. Each test starts a fresh signed-in Host.
 */
package com.brisatro.jbt.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.view.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResponseHandlersTest extends AppTestBase {
    public static class Host extends UserInfoActivity {
        /**
         * Entries in call order, each as the page number, a colon and the bound data. Index checks
         * in the tests rely on this order.
         */
        final List<String> bound = new ArrayList<>();

        @Override
        public void bindData(Object data, int page) {
            bound.add(page + ":" + data);
        }
    }

    private Host host;

    @Before
    public void startHost() {
        signIn("{\"userId\":1,\"loginName\":\"a\",\"name\":\"n\",\"phone\":\"13800000000\"}");
        host = start(Host.class, (android.os.Bundle) null);
    }

    /**
     * Builds a reply with the given code, msg "m" plus the code, result "r", and a loginUserInfo
     * block for the login handler.
     */
    private static String reply(String code) {
        return "{\"code\":\"" + code + "\",\"msg\":\"m" + code + "\",\"result\":\"r\",\"loginUserInfo\":{\"loginName\":\"x\"}}";
    }

    /**
     * Resets after reading, so a following null check proves that no new toast was shown.
     */
    private String latest() {
        String toast = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return toast;
    }

    @Test
    public void codeBranchesOfTheResultHandlers() {
        // Both handlers must behave the same: "0000" binds the result, "0001" and "9999" toast the
        // server msg, other codes toast the generic error, and non-JSON shows nothing.
        for (com.brisatro.jbt.base.DataPresenter handler : new com.brisatro.jbt.base.DataPresenter[]{
                new DataResponseHandler(host), new CodeCheckResponseHandler(host)}) {
            handler.onDataReceived(reply("0000"), 5);
            handler.onDataReceived(reply("0001"), 5);
            assertEquals("m0001", latest());
            handler.onDataReceived(reply("9999"), 5);
            assertEquals("m9999", latest());
            handler.onDataReceived(reply("8888"), 5);
            assertEquals("系统出现异常，请联系管理员！", latest());
            handler.onDataReceived("not json", 5);
            assertNull(latest());
        }
        // An empty reply binds nothing. The two entries are the "0000" results from the loop.
        new CodeCheckResponseHandler(host).onDataReceived("", 5);
        assertEquals(2, host.bound.size());
        assertEquals("5:r", host.bound.get(0));

        ResultResponseHandler result = new ResultResponseHandler(host);
        // Unlike the handlers above, this one toasts the server msg for "8888" too.
        result.onDataReceived(reply("8888"), 1);
        assertEquals("m8888", latest());
        result.onDataReceived(reply("0000"), 1);
        assertEquals("1:r", host.bound.get(2));

        HttpStatusResponseHandler status = new HttpStatusResponseHandler(host);
        // The second argument acts as a status here. With 200 the whole reply is bound unparsed,
        // while with 100 the reply's own code decides as in the other handlers.
        status.onDataReceived(reply("9999"), 200);
        status.onDataReceived(reply("0000"), 100);
        status.onDataReceived(reply("9999"), 100);
        assertEquals("m9999", latest());
        assertEquals("200:" + reply("9999"), host.bound.get(3));
        assertEquals("100:r", host.bound.get(4));

        new PassThroughResponseHandler(host).onDataReceived("raw", 7);
        assertEquals("7:raw", host.bound.get(5));
        assertEquals(6, host.bound.size());
    }

    @Test
    public void loginHandlerSavesTheSessionOnlyWhenAsked() {
        LoginResponseHandler login = new LoginResponseHandler(host);
        // By default the login handler binds only the loginUserInfo JSON and saves nothing to
        // preferences.
        login.onDataReceived(reply("0000"), 0);
        assertEquals("", PrefsUtil.getString(host, "userInfo", "userInfoKey"));
        assertEquals("0:{\"loginName\":\"x\"}", host.bound.get(0));
        login.setShouldSaveUserInfo(true);
        login.onDataReceived(reply("0000"), 0);
        assertTrue(PrefsUtil.getString(host, "userInfo", "userInfoKey").contains("\"x\""));
        login.onDataReceived(reply("9999"), 0);
        assertEquals("m9999", latest());
        // For this handler "0001" counts as an unknown code and gets the generic toast. Only the
        // two "0000" replies bound anything.
        login.onDataReceived(reply("0001"), 0);
        assertEquals("系统出现异常，请联系管理员！", latest());
        assertEquals(2, host.bound.size());
    }
}
