/*
 * Tests crash logging end to end. A report saved by CrashHandler lands in the app files directory,
 * and the welcome screen starts UploadErrorLogService when a log exists. The service posts the log
 * as a multipart file and deletes it only on code 0000. Each test gets a new handler and leaves no
 * log behind.
 */
package com.brisatro.jbt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brisatro.jbt.common.CrashHandler;
import com.brisatro.jbt.service.UploadErrorLogService;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CrashLogTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private CrashHandler crash;

    @Before
    public void freshHandler() throws Exception {
        // Clears the singleton by reflection so that getInstance builds a handler for this test's
        // application.
        Field f = CrashHandler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        crash = CrashHandler.getInstance(app);
    }

    @After
    public void deleteLog() {
        // Deletes the log so that no test starts with one.
        new File(app.getFilesDir(), "payYinShang_errLog.log").delete();
    }

    @Test
    public void reportIsWrittenToAppFilesAndNextStartUploadsIt() throws Exception {
        // Answers the version check so the welcome screen can move on to its next activity.
        reply("version", String.format(WelcomeActivityTest.VERSION, 1, "", false));
        start(WelcomeActivity.class, (Bundle) null);
        waitFor(() -> nextStarted() != null);
        // With no log yet, the first start launches no service.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(crash.getLogFile());
        // saveCrashLog is private, so it is called by reflection with a test exception.
        Method save = CrashHandler.class.getDeclaredMethod("saveCrashLog", Throwable.class);
        save.setAccessible(true);
        save.invoke(crash, new IllegalStateException("boom"));
        assertTrue(crash.writeToFile("second"));
        File log = crash.getLogFile();
        assertEquals(app.getFilesDir(), log.getParentFile());
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // writeToFile appends: the report ends with its end marker and two blank lines, then
        // "second" follows.
        assertTrue(text, text.startsWith("&start---\r\n") && text.endsWith("&end---\r\n\r\n\r\nsecond"));
        assertTrue(text, text.contains("exception:java.lang.IllegalStateException: boom\r\n"));
        start(WelcomeActivity.class, (Bundle) null);
        Intent[] svc = new Intent[1];
        // The one-element array lets the lambda hand the started service out.
        waitFor(() -> (svc[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(UploadErrorLogService.class.getName(), svc[0].getComponent().getClassName());
    }

    @Test
    public void serviceUploadsLogAndDeletesItOnlyOn0000() throws Exception {
        crash.writeToFile("crash report");
        reply("appErrFileupload", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":null}");
        upload();
        assertNull(crash.getLogFile());
        crash.writeToFile("crash report");
        reply("appErrFileupload", "{\"code\":\"0001\",\"msg\":\"no\",\"result\":null}");
        upload(); // the service should stop itself after any reply
        assertNotNull(crash.getLogFile());
    }

    private void upload() throws Exception {
        // Requests made before this point are skipped, so index n is the upload.
        int n = requests.size();
        UploadErrorLogService s = Robolectric.buildService(UploadErrorLogService.class).create().get();
        waitFor(() -> shadowOf(s).isStoppedBySelf());
        RecordedRequest r = requests.get(n);
        assertTrue(r.getPath().endsWith("/appErrFileupload"));
        assertTrue(r.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = r.getBody().readUtf8();
        // The file part must be named file and carry the log text as its body.
        assertTrue(body, body.contains("name=\"file\"") && body.contains("\r\n\r\ncrash report\r\n"));
    }
}
