/*
 * Unit checks for the util classes and ActivityStack, run under Robolectric because several need
 * Android views or activities. The tests do not depend on each other.
 */
package com.brisatro.jbt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisatro.jbt.base.ActivityStack;
import com.brisatro.jbt.view.fees.AddYiCiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void idCardNeedsFifteenDigitsOrAMatchingCheckCharacter() {
        // Fifteen digits pass without a check character. Eighteen characters need the right check
        // character in either case, so the ...0014 and ...0015 pair differs only there. Wrong
        // lengths, letters within the 15 digits, and null all fail.
        assertTrue(ValidationUtils.isIdCard("110105491231002"));
        assertTrue(ValidationUtils.isIdCard("11010519491231002X"));
        assertTrue(ValidationUtils.isIdCard("11010519491231002x"));
        assertTrue(ValidationUtils.isIdCard("440524188001010014"));
        assertFalse(ValidationUtils.isIdCard("440524188001010015"));
        assertFalse(ValidationUtils.isIdCard("11010519491231002Y"));
        assertFalse(ValidationUtils.isIdCard("1101054912310021"));
        assertFalse(ValidationUtils.isIdCard("11010549123100A"));
        assertFalse(ValidationUtils.isIdCard(null));
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // These are the standard MD5 digests of "" and "a". Both start with 0, so the hex output
        // must keep its leading zeros.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
    }

    @Test
    public void blendColorMixesEveryChannelAndClampsTheShare() {
        // Each channel moves the given share of the way, including alpha: 0x00 to 0xFF at 0.5
        // gives 0x80. A share of 2 clamps to 1, giving the second colour, and -1 clamps to 0,
        // giving the first.
        assertEquals(0xFF808080, ColorUtil.blendColor(0xFF000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0x80FF0000, ColorUtil.blendColor(0x00FF0000, 0xFFFF0000, 0.5f));
        assertEquals(0xFFFFFFFF, ColorUtil.blendColor(0xFF000000, 0xFFFFFFFF, 2f));
        assertEquals(0xFF000000, ColorUtil.blendColor(0xFF000000, 0xFFFFFFFF, -1f));
    }

    @Test
    public void dividerReservesItsThicknessBelowOrBeside() {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
        Rect rect = new Rect();
        // Vertical puts the 3-pixel thickness at the bottom. The same rect is then reused, so the
        // horizontal call must also clear the bottom as it sets the right edge to 3.
        new DividerItemDecoration(0xFF999999, 3, LinearLayoutManager.VERTICAL).getItemOffsets(rect, child, parent, null);
        assertEquals(new Rect(0, 0, 0, 3), rect);
        new DividerItemDecoration(0xFF999999, 3, LinearLayoutManager.HORIZONTAL).getItemOffsets(rect, child, parent, null);
        assertEquals(new Rect(0, 0, 3, 0), rect);
    }

    @Test
    public void activityStackFinishesFromTheTop() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity third = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack stack = ActivityStack.getInstance();
        // Empties the shared instance first, so that activities left by other tests do not change
        // what pop and finishAll act on.
        stack.finishAll();
        stack.push(first);
        stack.push(second);
        // Pop finishes only the top activity.
        stack.popActivity();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        stack.push(third);
        stack.finishAll();
        assertTrue(first.isFinishing() && third.isFinishing());
        stack.popActivity(); // an empty stack has nothing to pop
        Activity live = Robolectric.buildActivity(Activity.class).create().get();
        stack.push(live);
        // Creating and destroying this screen must leave the stack as it was, so the next pop
        // still reaches the live activity.
        Robolectric.buildActivity(AddYiCiActivity.class).setup().destroy();
        stack.popActivity();
        assertTrue("a destroyed screen leaves the stack", live.isFinishing());
    }
}
