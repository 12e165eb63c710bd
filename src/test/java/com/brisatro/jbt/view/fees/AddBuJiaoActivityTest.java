/*
 * Opens the back-payment screen with a bundle holding nine charge years 2011–2019, levels 100 and
 * 300, a deduction of 100 and a bjdeduct flag. The tests tap year and level cells found by their
 * text and read the total label. They submit through the pay button and check the result intent.
 * When bjdeduct is "1", the deduction comes off the level for each year: with two years at level
 * 300 the total is 2 × (300 − 100) = 400, and with "0" it is 2 × 300 = 600. Passed-in values
 * restore an earlier choice.
 */
package com.brisatro.jbt.view.fees;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.R;
import com.brisatro.jbt.bean.XNBPeopleInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddBuJiaoActivityTest extends AppTestBase {
    private AddBuJiaoActivity a;

    /**
     * The level argument is the previous total and select is the previous per-year level. A null
     * years list means nothing was chosen before.
     */
    private void open(String bjdeduct, int level, int select, ArrayList<String> years) {
        Bundle b = new Bundle();
        b.putSerializable("chargeLevelsOrYear", new Gson().fromJson("{\"chargeYears\":[\"2011\",\"2012\",\"2013\",\"2014\",\"2015\",\"2016\",\"2017\",\"2018\",\"2019\"],"
                + "\"chargeLevels\":[\"100\",\"300\"],\"deduct\":100,\"bjdeduct\":\"" + bjdeduct + "\"}", XNBPeopleInfo.ResultBean.class));
        b.putInt("bjLevelAmt", level);
        b.putInt("bjSelectAmt", select);
        b.putStringArrayList("bjYear", years);
        a = start(AddBuJiaoActivity.class, b);
    }

    /**
     * Finds the first view in the window whose text contains the given string, such as "2012年" or
     * "300元".
     */
    private View cell(String text) {
        ArrayList<View> l = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
        return l.get(0);
    }

    private void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String total() {
        return ((TextView) a.findViewById(R.id.add_card_amt_bj)).getText().toString();
    }

    /**
     * Returns null when the screen refused to submit and set no result.
     */
    private Intent submit() {
        tap(a.findViewById(R.id.add_pay_fess_count_amt_bj));
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void yearsAndLevelWithDeductionReturnedAndRestored() {
        open("1", 0, 0, null);
        tap(cell("2012年"));
        tap(cell("2014年"));
        tap(cell("300元"));
        assertEquals("(400元)", total());
        Intent r = submit();
        // Success returns code 200 and closes the screen. bjLevel holds the total, 400,
        // bjSelectAmt the level, 300, and bjYear the years in ascending order.
        assertEquals(200, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(400, r.getIntExtra("bjLevel", 0));
        assertEquals(300, r.getIntExtra("bjSelectAmt", 0));
        assertEquals(Arrays.asList("2012", "2014"), r.getSerializableExtra("bjYear"));
        // Reopening with bjdeduct "0" ticks the saved years and recomputes the total without the
        // deduction: 2 × 300 = 600.
        open("0", 400, 300, new ArrayList<>(Arrays.asList("2012", "2014")));
        assertTrue(((CheckBox) cell("2014年")).isChecked());
        assertFalse(((CheckBox) cell("2013年")).isChecked());
        assertEquals("(600元)", total());
        r = submit();
        assertEquals(600, r.getIntExtra("bjLevel", 0));
        assertEquals(Arrays.asList("2012", "2014"), r.getSerializableExtra("bjYear"));
    }

    @Test
    public void moreThanEightYearsRefusedAndDeductionAtLevelDisables() {
        open("1", 0, 0, null);
        tap(cell("300元"));
        for (int y = 2011; y <= 2019; y++) {
            tap(cell(y + "年"));
        }
        // Nine years at 300 with the deduction gives 9 × 200 = 1800. Submitting is refused, the
        // screen stays open and a toast is shown.
        assertEquals("(1800元)", total());
        assertNull(submit());
        assertFalse(a.isFinishing());
        assertEquals("补缴/预缴年度不能超过8年!", ShadowToast.getTextOfLatestToast());
        tap(cell("2019年"));
        // Level 100 minus the deduction of 100 is 0 per year, which disables submit and hides the
        // total.
        tap(cell("100元"));
        assertFalse(a.findViewById(R.id.add_pay_fess_count_amt_bj).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.add_card_amt_bj).getVisibility());
        tap(cell("300元"));
        // Eight years at 300 with the deduction gives 8 × 200 = 1600, which submits.
        assertEquals(1600, submit().getIntExtra("bjLevel", 0));
        assertEquals(8, ((ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("bjYear")).size());
    }

    @Test
    public void opensWithoutDataShowingNothing() {
        a = start(AddBuJiaoActivity.class, (Bundle) null);
        // Without a bundle, the year list gets no adapter and the screen stays open.
        assertNull(((android.support.v7.widget.RecyclerView) a.findViewById(R.id.add_pay_fess_bj_year)).getAdapter());
        assertFalse(a.isFinishing());
    }
}
