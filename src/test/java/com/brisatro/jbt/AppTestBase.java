/*
 * Test base for app screens. A dispatcher maps each request's last path segment to a reply
 * registered with reply() and records every request for sent() to decode. start() launches
 * activities whose controllers are destroyed in reverse order after the test. waitFor pumps the
 * main looper so that replies from background threads reach the UI, and signIn skips the login
 * flow by storing a UserInfo directly.
 */
package com.brisatro.jbt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.app.crypto.ResponseCodec;
import com.brisatro.jbt.base.ActivityStack;
import com.brisatro.jbt.bean.UserInfo;
import com.brisatro.jbt.util.AppUtil;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the back end with MockWebServer on the loopback port api.baseUrl names: each endpoint
 * (last path segment) answers the JSON set by reply(), encoded as the app's protocol encodes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections are used because the dispatcher runs on the server's thread while the
     * test reads them.
     */
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        AppUtil.reset();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // The key is everything after the last slash, query included, so /app/version
                // looks up version. Unregistered endpoints get a 404.
                MockResponse reply = replies.get(path.substring(path.lastIndexOf('/') + 1));
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        URI uri = URI.create(System.getProperty("api.baseUrl"));
        // Binds to the host and port of the api.baseUrl system property, which must be set, so the
        // app's requests reach this server.
        server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
    }

    @After
    public void stopServer() throws Exception {
        // runs what the test left queued, such as ButterKnife re-enabling clicks after the last one
        shadowOf(Looper.getMainLooper()).idle();
        // Reverse order destroys the most recently started activity first.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).destroy();
        }
        ActivityStack.getInstance().finishAll();
        server.shutdown();
    }

    protected void reply(String endpoint, String json) {
        // A later reply for the same endpoint replaces the earlier one.
        replies.put(endpoint, new MockResponse().setBody(encode(json)));
    }

    protected void reply(String endpoint, MockResponse response) {
        replies.put(endpoint, response);
    }

    /**
     * Wraps the text in a one-entry map because ResponseCodec only encodes map values in place.
     */
    public static String encode(String text) {
        Map<String, String> map = new HashMap<>();
        map.put("v", text);
        ResponseCodec.encodeParams(map);
        return map.get("v");
    }

    /** The decoded form fields of the last request to the endpoint; signKey stays as sent. */
    protected Map<String, String> sent(String endpoint) throws Exception {
        Map<String, String> fields = new HashMap<>();
        // Walks the requests newest first, so the last matching request wins; null means none
        // matched.
        for (int i = requests.size() - 1; i >= 0; i--) {
            RecordedRequest request = requests.get(i);
            if (request.getPath().endsWith("/" + endpoint)) {
                // clone leaves the recorded body unread for later calls. Every pair must contain
                // '=', or kv[1] throws.
                for (String pair : request.getBody().clone().readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    String value = URLDecoder.decode(kv[1], "UTF-8");
                    // Values are URL-decoded first, then app-decoded.
                    fields.put(kv[0], kv[0].equals("signKey") ? value : ResponseCodec.decodeResponse(value));
                }
                return fields;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its clock 100 ms on each round, until the condition holds (background
     * HTTP threads post back to it; the splash waits 2 s).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds of real time. Each round advances the looper clock 100 ms, so a 2 s
        // delay needs about 20 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives the HTTP threads time to post their results.
            Thread.sleep(10);
        }
    }

    protected static void signIn(String userJson) {
        AppUtil.setUserInfo(new Gson().fromJson(userJson, UserInfo.class));
    }

    protected <T extends Activity> T start(Class<T> cls, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (data != null) {
            // The bundle goes under the extra key data.
            intent.putExtra("data", data);
        }
        return start(cls, intent);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Kept so that stopServer can destroy it.
        controllers.add(controller);
        return controller.get();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
