/*
 * Exercises the one-off back-payment picker. The total is the level chosen by its "元" label, less
 * the deduction when bjdeduct is "1", times the year count set on a wheel. Tests open the screen
 * with a bean and any earlier choice under the "data2" extra, and drag the wheel with synthetic
 * touch events. They read the result intent the screen sets with code 200, then feed those values
 * back in to check the choice is restored.
 */
package com.brisatro.jbt.view.fees;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brisatro.jbt.AppTestBase;
import com.brisatro.jbt.R;
import com.brisatro.jbt.bean.XNBPeopleInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddYiCiActivityTest extends AppTestBase {
    private AddYiCiActivity a;

    /**
     * The bean offers levels 100 and 300 with a deduction of 100. amt, years and select are the
     * earlier total, year count and level, and are 0 when nothing was chosen.
     */
    private void open(String bjdeduct, int amt, int years, int select) {
        Bundle b = new Bundle();
        b.putSerializable("YCchargeLevels", new Gson().fromJson("{\"chargeLevels\":[\"100\",\"300\"],\"deduct\":100,\"bjdeduct\":\""
                + bjdeduct + "\"}", XNBPeopleInfo.ResultBean.class));
        b.putInt("ycLevelAmt", amt);
        b.putInt("ycYearNum", years);
        b.putInt("ycSelectAmt", select);
        a = start(AddYiCiActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddYiCiActivity.class).putExtra("data2", b));
    }

    private void level(String text) {
        ArrayList<View> l = new ArrayList<>();
        a.findViewById(R.id.add_pay_fess_yc_amt).findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
        l.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the year wheel by the given number of items; positive moves up, to later years. */
    private void drag(int items) {
        View p = a.findViewById(R.id.picker_year_num);
        // A view that has not been laid out has height 0, which would make every step zero, so it
        // is given a 300-pixel box.
        if (p.getHeight() == 0) {
            p.layout(0, 0, 300, 300);
        }
        // h is a third of the wheel's height and is used as one item's step. With 300 pixels,
        // drag(2) moves the finger from 2000 to 1900 and 1800 and lifts at 1800.
        float h = p.getHeight() / 3f, y = 2000;
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // One move event is sent per item, with event times 1, 2 and so on, before the lift at
        // time 99.
        for (int i = 1; i <= Math.abs(items); i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 10, y - Math.signum(items) * i * h, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, 10, y - items * h, 0));
    }

    private String total() {
        return ((TextView) a.findViewById(R.id.add_card_amt_yc)).getText().toString();
    }

    private Intent submit() {
        a.findViewById(R.id.add_pay_fess_count_amt_yc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The result intent holds what the picker screen sends back to the payment screen.
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void yearsAndLevelWithDeductionReturnedAndRestored() {
        open("1", 0, 0, 0);
        level("300元");
        // 300 less the 100 deduction is 200 for one year, shown in brackets.
        assertEquals("(200元)", total());
        drag(2);
        // Two items up makes 3 years, so 3 × 200 = 600.
        assertEquals("(600元)", total());
        Intent r = submit();
        // ycLevelAmt is the net total, ycYearNum the year count and ycSelectAmt the gross level.
        assertEquals(600, r.getIntExtra("ycLevelAmt", 0));
        assertEquals(3, r.getIntExtra("ycYearNum", 0));
        assertEquals(300, r.getIntExtra("ycSelectAmt", 0));
        // Reopening with the returned values restores the total without any tap.
        open("1", 600, 3, 300);
        assertEquals("(600元)", total());
        drag(-1);
        // One item down leaves 2 years, so 2 × 200 = 400.
        assertEquals("(400元)", total());
        assertEquals(2, submit().getIntExtra("ycYearNum", 0));
    }

    @Test
    public void wheelStaysWithinOneToFifteenYearsAndZeroDisables() {
        open("0", 0, 0, 0);
        level("100元");
        // Without the deduction the wheel stops at 15 years (15 × 100 = 1500), and dragging back
        // stops at 1 year.
        drag(20);
        assertEquals("(1500元)", total());
        drag(-20);
        assertEquals("(100元)", total());
        open("1", 0, 0, 0);
        level("100元");
        // The 100 level less the 100 deduction is zero, so submit is disabled and the total is
        // hidden.
        assertFalse(a.findViewById(R.id.add_pay_fess_count_amt_yc).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.add_card_amt_yc).getVisibility());
        level("300元");
        level("300元");
        // After a second tap on the same 300 level, the total reads 0元 and is shown again.
        assertEquals("(0元)", total());
        // The default of -1 makes sure the 0 was really put in the result.
        assertEquals(0, submit().getIntExtra("ycLevelAmt", -1));
    }
}
