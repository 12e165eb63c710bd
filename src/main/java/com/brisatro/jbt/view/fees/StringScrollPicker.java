/*
 * Draws each string centred horizontally. The middle row is size 22 in R.color.app_color and its
 * neighbours are size 16 in grey; both sizes pass through AppUtil.dpToPx.
 */
package com.brisatro.jbt.view.fees;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.brisatro.jbt.R;
import com.brisatro.jbt.util.AppUtil;

/**
 * Wheel of strings; the selected one is larger and in the app colour.
 */
public class StringScrollPicker extends ScrollPickerView<String> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawItem(Canvas canvas, String item, int relative, float centerY) {
        boolean selected = relative == 0;
        paint.setTextSize(AppUtil.dpToPx(selected ? 22 : 16));
        paint.setColor(selected ? getResources().getColor(R.color.app_color) : Color.GRAY);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down.
        // With ascent -20 and descent 5, the baseline lands 7.5 px below centerY, which centres
        // the glyphs.
        canvas.drawText(item, getWidth() / 2f, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
