/*
 * Drives the fee-payment screen through Robolectric. It checks how three things combine into the
 * shown total and the charge request: the current-year level, the results of the back-payment and
 * one-off back-payment screens, and the special-group deduction. Each test signs in, opens the
 * screen with a serialized result bean, picks levels by their "元" labels, and feeds child-screen
 * results back with code 200. Charge replies for umsAppXnbCharge are set with reply before the
 * tap, and the posted fields are read back with sent.
 */
package com.brisatro.jbt.view.fees;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.R;
import com.brisatro.jbt.bean.XNBPeopleInfo;
import com.brisatro.jbt.view.order.OrderDetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddPayTheFessActivityTest extends AppTestBase {
    private AddPayTheFessActivity a;

    /**
     * Builds the screen's bean from JSON with levels 100, 120 and 300, a deduction of 120 and
     * bjdeduct "1". The special argument is spliced in as specialType: "1" applies the deduction
     * in the tests below, and "" leaves it off.
     */
    private void open(String special) {
        signIn("{\"userId\":7}");
        Bundle b = new Bundle();
        b.putSerializable("add_pay_the_fess", new Gson().fromJson("{\"xnbPeopleInfo\":{\"peopleId\":5,\"specialType\":\"" + special
                + "\",\"xnbChargePhone\":\"13800000000\"},\"chargeLevels\":[\"100\",\"120\",\"300\"],\"deduct\":120,\"bjdeduct\":\"1\"}", XNBPeopleInfo.ResultBean.class));
        a = start(AddPayTheFessActivity.class, b);
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click run before any assertion reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void level(String amt) {
        ArrayList<View> l = new ArrayList<>();
        // findViewsWithText matches labels that contain the text, so "100元" finds only the 100
        // level among "100元", "120元" and "300元".
        a.findViewById(R.id.add_pay_fess_jdn_amt).findViewsWithText(l, amt + "元", View.FIND_VIEWS_WITH_TEXT);
        l.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean payEnabled() {
        return a.findViewById(R.id.add_pay_fess_count_amt).isEnabled();
    }

    private void child(int row, Intent data) {
        tap(row);
        // Hands the intent the row just started back as if that screen had finished with result
        // code 200 and the given extras.
        shadowOf(a).receiveResult(nextStarted(), 200, data);
    }

    @Test
    public void levelBackAndOneOffAddUpAndChargeOpensOrder() throws Exception {
        open("");
        // With no special type nothing is deducted, so the 300 level shows 300元.
        level("300");
        assertEquals("300元", text(R.id.add_card_amt));
        assertTrue(payEnabled());
        // The back-payment screen returns bjLevel as the amount added (200) and bjSelectAmt as the
        // chosen level (100), over the years 2019 and 2020.
        child(R.id.rl_add_pay_fess_bjyj, new Intent().putExtra("bjLevel", 200).putExtra("bjSelectAmt", 100)
                .putExtra("bjYear", new ArrayList<>(Arrays.asList("2019", "2020"))));
        assertEquals("200元", text(R.id.add_pay_fess_bjyj_amt));
        child(R.id.rl_add_pay_fess_ycxbj, new Intent().putExtra("ycLevelAmt", 150).putExtra("ycYearNum", 3).putExtra("ycSelectAmt", 50));
        // The total is 300 for the current year plus 200 back payment plus 150 one-off, which
        // gives 650元.
        assertEquals("650元", text(R.id.add_card_amt));
        reply("umsAppXnbCharge", "{\"code\":\"0000\",\"msg\":\"ok\",\"result\":\"ORD1\"}");
        tap(R.id.add_pay_fess_count_amt);
        Intent[] next = new Intent[1];
        // waitFor polls until the order screen has been started; the one-slot array lets the
        // lambda hand the intent out.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(OrderDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // The reply's result field becomes the order id passed in the "data" bundle.
        assertEquals("ORD1", next[0].getBundleExtra("data").getString("order"));
        Map<String, String> s = sent("umsAppXnbCharge");
        // These are name and value pairs. bjSelectAmt and bjLevel map to chargeLevelPayment and
        // chargeAmountPayment. ycYearNum, ycSelectAmt and ycLevelAmt map to
        // chargeAmountPaymentYNum, chargeLevelPaymentTime and xnbchargeAmountBj. deduct and
        // bjdeduct come straight from the bean.
        String[] want = {"peopleId", "5", "xnbChargePhone", "13800000000", "chargeLevelNow", "300", "chargeAmountNow", "300",
                "xnbchargeYearOrNum", "2019,2020", "chargeLevelPayment", "100", "chargeAmountPayment", "200",
                "chargeAmountPaymentYNum", "3", "chargeLevelPaymentTime", "50", "xnbchargeAmountBj", "150", "reserveTwo", "1",
                "deduct", "120", "bjdeduct", "1", "chargeType", "6", "userId", "7", "isCtoB", "true"};
        for (int i = 0; i < want.length; i += 2) {
            assertEquals(want[i], want[i + 1], s.get(want[i]));
        }
    }

    @Test
    public void specialDeductionBelowLevelBlocksAndZeroIsNotCharged() throws Exception {
        // specialType "1" applies the 120 deduction, so 300 − 120 = 180元, and a label announces
        // the deduction.
        open("1");
        level("300");
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_dj_special_people).getVisibility());
        assertEquals("特殊人群代缴120元", text(R.id.add_dj_special_people));
        assertEquals("180元", text(R.id.add_card_amt));
        // A level of 100 is below the 120 deduction, so paying is blocked and the amount label
        // shows the amt_msess text.
        level("100");
        assertFalse(payEnabled());
        assertEquals(a.getString(R.string.amt_msess), text(R.id.add_card));
        child(R.id.rl_add_pay_fess_bjyj, new Intent().putExtra("bjLevel", 200));
        // With the 100 level chosen, the total shows only the 200 back payment, and paying stays
        // blocked.
        assertEquals("200元", text(R.id.add_card_amt));
        assertFalse(payEnabled());
        level("100");
        // bjLevel 0 resets the back-payment label to the go_select prompt, and the total drops to
        // 0元.
        child(R.id.rl_add_pay_fess_bjyj, new Intent().putExtra("bjLevel", 0));
        assertEquals(a.getString(R.string.go_select), text(R.id.add_pay_fess_bjyj_amt));
        assertEquals("0元", text(R.id.add_card_amt));
        assertFalse(payEnabled());
        // performClick runs the listener even on a disabled view. The zero-amount check is
        // therefore reached, and it refuses with a toast without sending a request.
        tap(R.id.add_pay_fess_count_amt);
        assertEquals("不支持0元收费，请在平台操作！", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
        // A code other than 0000 shows the reply's msg as a toast and opens no order screen.
        reply("umsAppXnbCharge", "{\"code\":\"9999\",\"msg\":\"fail\",\"result\":\"\"}");
        level("300");
        tap(R.id.add_pay_fess_count_amt);
        waitFor(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> s = sent("umsAppXnbCharge");
        // The request carries the net 180 as the amount while the level stays 300.
        assertEquals("180", s.get("chargeAmountNow"));
        assertEquals("300", s.get("chargeLevelNow"));
        assertNull(nextStarted());
    }

    @Test
    public void levelEqualToDeductionLeavesPayDisabled() {
        open("1");
        level("120");
        // 120 − 120 leaves nothing to charge, so paying stays disabled.
        assertFalse(payEnabled());
    }
}
