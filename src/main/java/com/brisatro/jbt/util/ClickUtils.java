/*
 * Hands out one shared listener whose onClick does nothing; a view given it consumes taps itself.
 */
package com.brisatro.jbt.util;

import android.view.View;

public class ClickUtils {

    private static final View.OnClickListener NO_OP_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * 不做任何事的点击监听，用于拦截点击
     */
    public static View.OnClickListener getNoOpClickListener() {
        return NO_OP_CLICK_LISTENER;
    }
}
