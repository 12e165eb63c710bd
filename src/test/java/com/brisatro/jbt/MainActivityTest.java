/*
 * Drives the main search screen through Robolectric and checks what the user sees and what reaches
 * the server. Each test first signs in as user 7 via main(), then sets the canned replies with
 * reply(), taps views through click(), which idles the main looper so posted work runs, and waits
 * for the request count or view visibility to change. lookUp counts info requests before it taps,
 * so its wait only ends on a new request. The ctl field holds the running activity, and end()
 * destroys it after every test. The last two tests also open CameraActivity, either through the
 * camera button or directly.
 */
package com.brisatro.jbt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    /**
     * ID ends in an upper-case check character, and INFO is both the endpoint name and the JSON
     * key of the person block.
     */
    static final String ID = "11010519491231002X", INFO = "xnbPeopleInfo";
    private ActivityController<MainActivity> ctl;

    /**
     * Builds a success reply with code "0000" for the given ID card: one person, one order, one
     * charge level and one charge year, so the order list should hold exactly one row.
     */
    static String person(String id) {
        return "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"xnbPeopleInfo\":{\"peopleId\":5,\"name\":\"张三\",\"idCard\":\"" + id
                + "\",\"chargeYear\":\"2024\",\"specialType\":\"1\",\"specialName\":\"低保户\"},\"systemOrders\":[{\"orderId\":\"D1\",\"status\":\"1\","
                + "\"addTime\":86400000,\"amt\":\"180\"}],\"chargeLevels\":[\"180\"],\"chargeYears\":[\"2024\"],\"deduct\":0,\"bjdeduct\":\"0\"}}";
    }

    /**
     * Stores a session for user 7 before the activity is built, because the lookup tests expect
     * userId "7" in the sent form. setup() takes the activity through create, start and resume.
     */
    MainActivity main() {
        signIn("{\"userId\":7,\"loginName\":\"u\",\"name\":\"n\"}");
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        return ctl.get();
    }

    @After
    public void end() {
        // Tests that never call main() leave ctl null, so the guard skips destroy for them.
        if (ctl != null) ctl.destroy();
    }

    /**
     * Wraps sent's checked exception so that the result can be used inside assertions and lambdas
     * without a throws clause.
     */
    Map<String, String> s(String endpoint) {
        try {
            return sent(endpoint);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches on "/" plus the endpoint, so a path that merely ends with the same letters is not
     * counted.
     */
    long count(String endpoint) {
        return requests.stream().filter(r -> r.getPath().endsWith("/" + endpoint)).count();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the ID, taps search and waits for the reply to be shown. */
    void lookUp(MainActivity a, String id) throws Exception {
        long n = count(INFO);
        ((EditText) a.findViewById(R.id.search_edit)).setText(id);
        click(a, R.id.search_submit);
        waitFor(() -> count(INFO) > n && a.findViewById(R.id.show_data).getVisibility() == View.VISIBLE);
    }

    /**
     * The person block and the no-data view must always be opposites: when one is VISIBLE the
     * other is GONE.
     */
    static void assertShown(MainActivity a, boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, a.findViewById(R.id.show_data).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, a.findViewById(R.id.order_no_data).getVisibility());
    }

    @Test
    public void idLookUpShowsPersonAndRepeatsOnResume() throws Exception {
        // Uses a success reply for the first search; it is replaced later in the test to check
        // what happens on resume.
        reply(INFO, person(ID));
        MainActivity a = main();
        assertShown(a, false);
        lookUp(a, ID);
        assertEquals(ID, s(INFO).get("idCard"));
        assertEquals("7", s(INFO).get("userId"));
        assertEquals("张三", text(a, R.id.order_name_content));
        assertEquals(ID, text(a, R.id.order_id_card_content));
        assertEquals("2024", text(a, R.id.order_audit_year_content));
        assertEquals("低保户", text(a, R.id.order_special_people_content));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.order_recycle_view)).getAdapter().getItemCount());
        // Swaps in a failure reply whose msg should appear as a toast.
        reply(INFO, "{\"code\":\"0001\",\"msg\":\"查无此人\",\"result\":null}");
        // Pausing and resuming the activity should resend the last searched ID, so the wait needs
        // exactly two info requests and the person block hidden again.
        ctl.pause().resume();
        waitFor(() -> count(INFO) == 2 && a.findViewById(R.id.show_data).getVisibility() == View.GONE);
        assertEquals(ID, s(INFO).get("idCard"));
        assertShown(a, false);
        assertEquals("查无此人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchGateAndClear() throws Exception {
        // The reply echoes a 15-character ID, and the search below uses it. This checks that the
        // old short format is accepted and sent unchanged.
        reply(INFO, person("110105194912310"));
        MainActivity a = main();
        EditText box = (EditText) a.findViewById(R.id.search_edit);
        View submit = a.findViewById(R.id.search_submit);
        assertFalse(submit.isEnabled());
        // Sixteen characters is neither a 15- nor an 18-character length, so submit stays
        // disabled. Any text at all hides the camera button.
        box.setText("1101051949123100");
        assertFalse(submit.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.search_camera).getVisibility());
        // Eighteen characters enables submit, but the check character is wrong. The tap should
        // only show the error toast and send nothing, which count(INFO) == 1 below confirms.
        box.setText("110105194912310021");
        assertTrue(submit.isEnabled());
        click(a, R.id.search_submit);
        assertEquals("请正确的输入身份证号", ShadowToast.getTextOfLatestToast());
        lookUp(a, "110105194912310");
        assertEquals(1, count(INFO));
        assertEquals("110105194912310", s(INFO).get("idCard"));
        // The delete button must reset everything: empty box, hidden person block, disabled submit
        // and a visible camera button.
        click(a, R.id.search_delete);
        assertEquals("", box.getText().toString());
        assertShown(a, false);
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_camera).getVisibility());
    }

    /**
     * A full back press needs both the down and the up event.
     */
    static void back(MainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity a = main();
        back(a);
        assertEquals("双击退出应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Waits 2.1 s, past the two-second window, so the next press counts as a first press
        // again. The toast reset makes sure the next assertion sees a new toast and not the old
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        back(a);
        assertEquals("双击退出应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // This press falls inside the window opened by the previous one, so the activity finishes.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void photoLookUpShowsRecognizedPersonAndFillsBox() throws Exception {
        // Grants camera and audio permissions up front so that the camera button starts
        // CameraActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        reply("getPeopleInfoByIdCardImg", person(ID));
        MainActivity a = main();
        click(a, R.id.search_camera);
        Intent i = nextStarted();
        assertEquals(CameraActivity.class.getName(), i.getComponent().getClassName());
        // Starts the camera screen with the exact intent the main screen sent, so any extras it
        // carries are kept.
        CameraActivity cam = start(CameraActivity.class, i);
        cam.findViewById(R.id.carame_submit).performClick();
        waitFor(() -> a.findViewById(R.id.show_data).getVisibility() == View.VISIBLE);
        assertTrue(cam.isFinishing());
        Map<String, String> f = s("getPeopleInfoByIdCardImg");
        assertEquals("7", f.get("userId"));
        // The photo goes up as Base64 in idCardBase64. Once decoded it must be at most 300 × 1024
        // = 307200 bytes and still decode as an image.
        byte[] jpeg = Base64.decode(f.get("idCardBase64"), Base64.DEFAULT);
        assertTrue(jpeg.length <= 300 * 1024);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        // The search box takes the ID card number from the reply, and submit is enabled because
        // that ID is valid.
        assertEquals(ID, ((EditText) a.findViewById(R.id.search_edit)).getText().toString());
        assertEquals("张三", text(a, R.id.order_name_content));
        assertTrue(a.findViewById(R.id.search_submit).isEnabled());
    }

    @Test
    public void undecodablePhotoLetsTheUserShootAgain() throws Exception {
        // Makes BitmapFactory return null for bad bytes, so an empty picture file cannot be
        // decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: null
        // The camera.picture property points the camera screen at an empty temp file. The finally
        // block clears it so that later taps and other tests do not read it.
        System.setProperty("camera.picture", java.io.File.createTempFile("empty", ".jpg").getPath());
        CameraActivity cam;
        try {
            cam = start(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class));
            cam.findViewById(R.id.carame_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("camera.picture");
        }
        assertEquals("拍照数据没有取到，请重试", ShadowToast.getTextOfLatestToast());
        // A failed decode keeps the screen open so the user can shoot again. With the property
        // cleared, the second tap finishes the screen.
        assertFalse(cam.isFinishing());
        cam.findViewById(R.id.carame_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cam.isFinishing());
    }
}
