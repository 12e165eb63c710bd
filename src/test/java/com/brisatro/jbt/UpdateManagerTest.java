/*
 * Runs the update flow end to end: the welcome screen's version check returns a newer, forced
 * version, the user confirms, and the APK is downloaded to /sdcard/updatedemo. The installed app
 * is always given signature "a1b2". The archive at the download path gets whichever signature the
 * test passes, and the tests check that only a match leads to the install intent and a killed
 * process. download() does the shared setup and returns the progress dialog. sdcard() and clean()
 * create and remove host directories around each test.
 */
package com.brisatro.jbt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class UpdateManagerTest extends AppTestBase {
    private static final File SD = new File("/sdcard"), APK = new File(SD, "updatedemo/UpdateSurvival.apk");
    /**
     * Records what already existed on the host when the test instance is created, so clean()
     * removes only what the test itself created.
     */
    private final boolean hadSd = SD.exists(), hadDir = APK.getParentFile().exists();

    @Before
    public void sdcard() {
        SD.mkdir(); // missing on the host; the app makes updatedemo itself
    }

    @After
    public void clean() {
        APK.delete();
        if (!hadDir) APK.getParentFile().delete();
        if (!hadSd) SD.delete();
        // Clears the killed-process record so that a kill in one test cannot satisfy or break
        // wasKilled in the next.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void apkSignedLikeTheAppIsInstalled() throws Exception {
        download("a1b2", APK_BODY);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        // The install intent must point at the file URI of the downloaded APK. The file must hold
        // all 5000 bytes of the response body, and the app must kill its own process after
        // starting the install.
        assertEquals(Uri.fromFile(APK), next[0].getData());
        assertEquals(5000, APK.length());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void apkSignedOtherwiseIsDeletedAfterFullPercentage() throws Exception {
        Dialog progress = download("c3d4", APK_BODY);
        TextView percent = progress.findViewById(R.id.progress_num_count);
        // The progress dialog only closes once the signature check has refused the file. Waiting
        // for that means the download and the check are both done.
        waitFor(() -> !progress.isShowing()); // the refusal closes it; the layout's "0%" shows before
        assertFalse(APK.exists());
        assertNull(nextStarted());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // One download request shows that a refused APK is not fetched again. The percent label
        // must still have reached "100%" before the dialog closed.
        assertEquals(1, requests.stream().filter(r -> r.getPath().endsWith("/UpdateSurvival.apk")).count());
        assertEquals("100%", percent.getText().toString());
        // The first dialog shown, the update question, is open again after the refusal.
        assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void failedDownloadClosesProgressAndAsksAgain() throws Exception {
        // A 404 for the APK must close the progress dialog, show the question again with a retry
        // toast, and leave no file behind.
        Dialog progress = download("a1b2", new MockResponse().setResponseCode(404));
        waitFor(() -> !progress.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(APK.exists());
    }

    /**
     * A body of 5000 zero bytes, which the success test compares against the saved file length.
     */
    private static final MockResponse APK_BODY = new MockResponse().setBody(new Buffer().write(new byte[5000]));

    private Dialog download(String signature, MockResponse apk) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Gives the installed package signature "a1b2". Passing "a1b2" makes the archive match,
        // and any other value makes it differ.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("a1b2")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {new Signature(signature)};
        // Registers the archive info for the exact download path, so reading the APK there returns
        // the chosen signature.
        pm.setPackageArchiveInfo(APK.getPath(), archive);
        reply("UpdateSurvival.apk", apk);
        // Sends version 2 with isForce true and an APK URL on the same test server, so the welcome
        // screen asks to update.
        reply("version", String.format(WelcomeActivityTest.VERSION, 2,
                System.getProperty("api.baseUrl") + "apk/UpdateSurvival.apk", true));
        start(WelcomeActivity.class, (Bundle) null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_confirml).performClick();
        // Confirming must close the question and open a second dialog, the progress dialog, which
        // is returned.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(ask.isShowing());
        assertTrue(progress != ask && progress.isShowing());
        return progress;
    }
}
