/*
 * Blends two ARGB colors channel by channel, alpha included; pct is clamped to 0..1, so 0 gives
 * baseColor and 1 gives overlay.
 */
package com.brisatro.jbt.util;

import android.graphics.Color;

/**
 * 实现颜色的动态渐变
 */
public class ColorUtil {
    public static int blendColor(int baseColor, int overlay, float pct) {
        if (pct < 0.0F) pct = 0.0F;
        if (pct > 1.0F) pct = 1.0F;
        // Each channel is base + pct × (overlay − base), rounded: base red 0, overlay red 255 and
        // pct 0.5 give 128.
        int avg = Math.round(pct * (Color.alpha(overlay) - Color.alpha(baseColor)) + Color.alpha(baseColor));
        int red = Math.round(pct * (Color.red(overlay) - Color.red(baseColor)) + Color.red(baseColor));
        int green = Math.round(pct * (Color.green(overlay) - Color.green(baseColor)) + Color.green(baseColor));
        int blue = Math.round(pct * (Color.blue(overlay) - Color.blue(baseColor)) + Color.blue(baseColor));
        return Color.argb(avg
                , red
                , green
                , blue);
    }
}
