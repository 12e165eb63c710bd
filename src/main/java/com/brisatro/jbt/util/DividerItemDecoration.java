/*
 * Draws solid dividers of one color and thickness between RecyclerView items and reserves space
 * for them. The orientation passed to the constructor decides both parts. For
 * LinearLayoutManager.VERTICAL, getItemOffsets adds thickness below each item and onDraw paints
 * horizontal bands across the full width. Any other value adds the thickness to the right of each
 * item and paints vertical bands over the full height. paddingStart and paddingEnd shorten each
 * band at its two ends.
 */
package com.brisatro.jbt.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int color;
    private int thickness;
    private int orientation;
    private float paddingStart;
    private float paddingEnd;
    private Paint paint;

    /**
     * Without padding, each band spans the whole measured width or height of the RecyclerView.
     */
    public DividerItemDecoration (int color, int thickness, int orientation) {
        this(color, thickness, orientation, 0, 0);
    }

    public DividerItemDecoration (int color, int thickness, int orientation, float paddingStart, float paddingEnd) {
        this.color = color;
        this.thickness = thickness;
        this.orientation = orientation;

        // One Paint is built here and reused for every band drawn.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);

        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so a band shows only where the items leave space,
        // such as the reserved offset.
        if (orientation == LinearLayoutManager.VERTICAL)
            drawHorizontal(c, parent);
        else
            drawVertical(c, parent);
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        final int top = 0;
        final int bottom = recyclerView.getMeasuredHeight();

        final int childCount = recyclerView.getChildCount();
        // Only the children currently attached are visited, so only on-screen items get bands.
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts at the child's left edge plus its left margin and is thickness
            // pixels wide.
            final int left = child.getLeft() + params.leftMargin;
            final int right = left + thickness;
            canvas.drawRect(left, top + paddingStart, right, bottom - paddingEnd, paint);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        final int left = 0;
        final int right = recyclerView.getMeasuredWidth();

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts at the child's top edge plus its top margin and runs thickness
            // pixels down; with a width of 1080 and padding of 16 at each end it spans x from 16
            // to 1064.
            final int top = child.getTop() + params.topMargin;
            final int bottom = top + thickness;
            canvas.drawRect(left + paddingStart, top, right - paddingEnd, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, thickness);
        else
            outRect.set(0, 0, thickness, 0);
    }
}
