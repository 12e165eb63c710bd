/*
 * Checks the order-detail screen, reached from a search result row or opened with an order id; it
 * fetches the order with findByOrderId and fills its fields. Status "1" (unpaid) offers two
 * actions: verifying payment, which opens the QR screen, and cancelling. Cancelling asks for
 * confirmation, then posts to appCloseUmsPayOrder and finishes. Status "2" adds the pay date, and
 * the other status tested offers no action. Without an order id or a signed-in user, the screen
 * leaves before sending any request.
 */
package com.brisatro.jbt.view.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;
import com.brisatro.jbt.view.login.LoginActivity;
import com.brisatro.jbt.view.scan.ScanQRCodeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsActivityTest extends AppTestBase {
    static final String FIND = "findByOrderId", CLOSE = "appCloseUmsPayOrder";

    /**
     * Builds the detail reply for order D1 with the given status. addTime and payTime are one and
     * two days after the epoch in milliseconds, and the yearly, back-payment and one-off parts are
     * all filled.
     */
    static String order(String status) {
        return "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"systemOrder\":{\"orderId\":\"D1\",\"amt\":\"540\",\"name\":\"张三\",\"idCard\":\"11010519491231002X\","
                + "\"status\":\"" + status + "\",\"addTime\":86400000,\"payTime\":172800000},\"jdnYear\":\"2024\",\"jdnLevel\":\"180\",\"jdnAmt\":\"180\","
                + "\"bjYear\":\"2022,2023\",\"bjLevel\":\"100\",\"bjAmt\":\"200\",\"ycxbjYear\":\"2\",\"ycxbjLevel\":\"80\",\"ycxbjAmt\":\"160\"}}";
    }

    static String date(long ms) {
        // Formats in the default time zone with two spaces between date and time, as the
        // assertions expect the screen to show it.
        return new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(ms));
    }

    static String text(OrderDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int vis(OrderDetailsActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean sentTo(String endpoint) {
        // Matches on the path's last segment, so it tells whether any request to the endpoint was
        // sent.
        return requests.stream().anyMatch(r -> r.getPath().endsWith("/" + endpoint));
    }

    void signIn() {
        signIn("{\"userId\":7,\"loginName\":\"u\",\"name\":\"n\"}");
    }

    OrderDetailsActivity open(String status) throws Exception {
        reply(FIND, order(status));
        Bundle b = new Bundle();
        b.putString("order", "D1");
        OrderDetailsActivity a = start(OrderDetailsActivity.class, b);
        // Waits for the order id to be shown, since the detail reply is handled after start
        // returns.
        waitFor(() -> text(a, R.id.order_content).equals("D1"));
        return a;
    }

    @Test
    public void rowTapShowsUnpaidOrderAndCancelConfirmedClosesIt() throws Exception {
        signIn();
        // The search reply holds one unpaid order D1, which gives a single row.
        reply("xnbPeopleInfo", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":{\"xnbPeopleInfo\":{\"name\":\"张三\",\"idCard\":\"11010519491231002X\"},"
                + "\"systemOrders\":[{\"orderId\":\"D1\",\"status\":\"1\",\"addTime\":86400000,\"amt\":\"540\"}]}}");
        reply(FIND, order("1"));
        reply(CLOSE, "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":\"\"}");
        MainActivity m = start(MainActivity.class, (Bundle) null);
        ((EditText) m.findViewById(R.id.search_edit)).setText("11010519491231002X");
        click(m.findViewById(R.id.search_submit));
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.order_recycle_view);
        waitFor(() -> rv.getAdapter() != null);
        // The RecyclerView gets an explicit size and layout so that a view holder for row 0 exists
        // to be tapped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent i = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The captured intent is started by hand, because Robolectric records started activities
        // without launching them.
        OrderDetailsActivity a = start(OrderDetailsActivity.class, i);
        waitFor(() -> text(a, R.id.order_content).equals("D1"));
        // The fetch carries the order id from the row and the signed-in user id.
        assertEquals("D1", sent(FIND).get("orderId"));
        assertEquals("7", sent(FIND).get("userId"));
        // Status "1" reads as unpaid. Both actions are offered and the pay-date row is hidden.
        assertEquals("未支付", text(a, R.id.state_content));
        assertEquals("540", text(a, R.id.amt_content));
        assertEquals("张三", text(a, R.id.name_content));
        assertEquals("11010519491231002X", text(a, R.id.id_card_content));
        assertEquals(date(86400000), text(a, R.id.create_date_content));
        assertEquals("180", text(a, R.id.jiao_dang_nian_amt_content));
        assertEquals("2022,2023", text(a, R.id.bu_jiao_year_content));
        assertEquals("200", text(a, R.id.bu_jiao_amt_content));
        assertEquals("2", text(a, R.id.year_num_content));
        assertEquals("160", text(a, R.id.yi_ci_amt_content));
        assertEquals(View.VISIBLE, vis(a, R.id.cancel_order));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_verify_pay_state));
        assertEquals(View.GONE, vis(a, R.id.ll_pay_date));
        click(a.findViewById(R.id.verify_pay_state));
        i = nextStarted();
        assertEquals(ScanQRCodeActivity.class.getName(), i.getComponent().getClassName());
        // The order id is passed on in the "data" bundle.
        assertEquals("D1", i.getBundleExtra("data").getString("order"));
        click(a.findViewById(R.id.cancel_order));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消该订单吗？", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        // Dismissing with the cancel button closes the dialog without sending the close request.
        click(d.findViewById(R.id.dialog_cancel));
        assertFalse(d.isShowing());
        assertFalse(sentTo(CLOSE));
        click(a.findViewById(R.id.cancel_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirml));
        // Confirming sends the close request, and the screen finishes once the reply arrives.
        waitFor(a::isFinishing);
        assertEquals("D1", sent(CLOSE).get("orderId"));
        assertEquals("7", sent(CLOSE).get("userId"));
        assertEquals("缴费取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidShowsPayDateOtherStatesOfferNoActions() throws Exception {
        signIn();
        OrderDetailsActivity a = open("2");
        assertEquals("已支付", text(a, R.id.state_content));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_pay_date));
        // Status "2" shows the pay date taken from payTime.
        assertEquals(date(172800000), text(a, R.id.pay_date_content));
        assertEquals(View.GONE, vis(a, R.id.cancel_order));
        assertEquals(View.GONE, vis(a, R.id.ll_verify_pay_state));
        // Status "4" reads as cancelled and offers nothing.
        a = open("4");
        assertEquals("已取消", text(a, R.id.state_content));
        assertEquals(View.GONE, vis(a, R.id.ll_pay_date));
        assertEquals(View.GONE, vis(a, R.id.cancel_order));
        assertEquals(View.GONE, vis(a, R.id.ll_verify_pay_state));
    }

    @Test
    public void noOrderIdOrNoUserSendsNothing() throws Exception {
        signIn();
        // Started with no extras, so there is no order id.
        OrderDetailsActivity a = start(OrderDetailsActivity.class, (Bundle) null);
        assertTrue(a.isFinishing());
        assertEquals("没有获取到订单号，请重试", ShadowToast.getTextOfLatestToast());
        // signIn(null) leaves no user, which sends the screen to login.
        signIn(null);
        Bundle b = new Bundle();
        b.putString("order", "D1");
        start(OrderDetailsActivity.class, b);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("用户信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
        // Idling after both early exits confirms that neither sent a request later.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requests.isEmpty());
    }
}
