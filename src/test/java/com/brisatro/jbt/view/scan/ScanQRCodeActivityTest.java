/*
 * Tests the QR payment screen. With an order id, it fetches amount, payer and a base64 PNG with
 * umsPayCtoBQRCodeImg and shows them, masking the id card. The image can be saved to a file named
 * in a toast. Two buttons ask checkSuccessCtoB about the payment and show a failure or success
 * dialog according to the reply code; confirming success opens the main screen. Without an order
 * id the screen finishes before any request.
 */
package com.brisatro.jbt.view.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScanQRCodeActivityTest extends AppTestBase {
    private ScanQRCodeActivity a;

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Dialog ask(int button, String code) throws Exception {
        // The reply code is set first: 9999 yields the failure dialog and 0000 the success dialog
        // in the test below.
        reply("checkSuccessCtoB", "{\"code\":\"" + code + "\",\"msg\":\"m\",\"result\":\"\"}");
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog appears only after the reply, so the helper waits for a dialog newer than the
        // one seen before the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // Each check carries the order id O1 and the user id 7.
        assertEquals("O1", sent("checkSuccessCtoB").get("orderId"));
        assertEquals("7", sent("checkSuccessCtoB").get("userId"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutOrderIdClosesAndSendsNothing() throws Exception {
        signIn("{\"userId\":7}");
        a = start(ScanQRCodeActivity.class, (Bundle) null);
        assertTrue(a.isFinishing());
        assertEquals("没有获取到订单号，请重试", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling gives any late background work time to post before the requests
        // list is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requests.isEmpty());
    }

    @Test
    public void qrLoadsSavesAndPaymentStateLeadsToMain() throws Exception {
        signIn("{\"userId\":7}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 6 × 4 PNG is base64-encoded into the reply, so a shown bitmap 6 pixels wide
        // proves it was decoded.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        reply("umsPayCtoBQRCodeImg", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"amt\":\"10\",\"name\":\"Li\",\"idCard\":\"11010519491231002X\",\"base64Str\":\""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}}");
        Bundle b = new Bundle();
        b.putString("order", "O1");
        a = start(ScanQRCodeActivity.class, b);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.pay_name).equals("Li"));
        assertEquals("O1", sent("umsPayCtoBQRCodeImg").get("orderId"));
        assertEquals("7", sent("umsPayCtoBQRCodeImg").get("userId"));
        View root = a.getWindow().getDecorView();
        // The amount string "10" is shown as a decimal, "10.0元".
        assertEquals("10.0元", text(root, R.id.pay_amt));
        // The first ten and last four characters of the 18-character id card stay visible; the
        // middle four are masked.
        assertEquals("1101051949****002X", text(root, R.id.pay_idcard));
        assertEquals(6, ((BitmapDrawable) a.findViewById(R.id.qr_code_image).getBackground()).getBitmap().getWidth());

        View screen = a.findViewById(R.id.activity_scan_qrcode);
        // Gives the screen a 480 × 800 layout when it has none, so saving works on a sized view.
        if (screen.getWidth() == 0) {
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
        }
        a.findViewById(R.id.save_image).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存至"));
        // substring(6) drops the six characters of "图片已保存至", leaving the saved file's path.
        assertTrue(new File(toast.substring(6)).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog d = ask(R.id.pay_help, "9999");
        assertEquals(a.getString(R.string.pay_failure_hint), text(d.getWindow().getDecorView(), R.id.dialog_message));
        // The failure dialog's second line puts the amt_hint text before the amount.
        assertEquals(a.getString(R.string.amt_hint) + "10.0元", text(d.getWindow().getDecorView(), R.id.dialog_message2));
        d.dismiss();
        d = ask(R.id.pay_complete, "0000");
        View dv = d.getWindow().getDecorView();
        assertEquals(a.getString(R.string.pay_success_hint), text(dv, R.id.dialog_message));
        assertEquals("10.0元", text(dv, R.id.dialog_message2));
        // The success dialog has only a confirm button, which opens the main screen and closes the
        // dialog.
        assertEquals(View.GONE, dv.findViewById(R.id.dialog_cancel).getVisibility());
        dv.findViewById(R.id.dialog_confirml).performClick();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(d.isShowing());
    }
}
