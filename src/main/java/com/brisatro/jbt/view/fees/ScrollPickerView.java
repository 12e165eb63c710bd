/*
 * Base class for a three-row picker. Subclasses draw one item, while this class chooses which
 * items are drawn and where, moves selectedPosition during a drag and snaps on release.
 * onTouchEvent and onDraw share state through selectedPosition and offset. setSelectedPosition
 * clamps against the list held at that moment, so calling it before setData yields 0.
 */
package com.brisatro.jbt.view.fees;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the selected item sits in the middle with one neighbour above and below.
 * Dragging moves the selection one item per item height; the listener hears of a new item once
 * the drag ends.
 */
public abstract class ScrollPickerView<T> extends View {
    private static final int VISIBLE_ITEMS = 3;
    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    /**
     * Selection at ACTION_DOWN. It is compared on release so the listener only hears of a real
     * change.
     */
    private int downPosition;
    private float lastY;
    /**
     * Pixels the rows are shifted from rest, positive downward. It stays within one item height of
     * rest except at either end of the list.
     */
    private float offset;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    /**
     * Draws one item; relative is -1, 0 or 1 for above, selected and below, centerY its middle.
     */
    protected abstract void drawItem(Canvas canvas, T item, int relative, float centerY);

    public void setData(List<T> data) {
        this.data = data;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        // Clamps to 0..size-1; with an empty list the result is 0.
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    protected float getItemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        for (int relative = -1; relative <= 1; relative++) {
            int position = selectedPosition + relative;
            if (position >= 0 && position < data.size()) {
                // Row middles are height/2 plus relative × itemHeight plus offset. At height 300
                // and offset 30, the rows sit at 80, 180 and 280.
                drawItem(canvas, data.get(position), relative, getHeight() / 2f + relative * itemHeight + offset);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = selectedPosition;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by one item height brings the item above into the middle.
                while (offset >= itemHeight && selectedPosition > 0) {
                    selectedPosition--;
                    offset -= itemHeight;
                }
                // Dragging up moves to the next item the same way. One fast move event can pass
                // several items.
                while (offset <= -itemHeight && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A leftover offset under half an item snaps back, and more than half steps one
                // further. At item height 100, releasing with offset 60 selects the item above.
                if (offset > itemHeight / 2 && selectedPosition > 0) {
                    selectedPosition--;
                } else if (offset < -itemHeight / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                }
                offset = 0;
                invalidate();
                if (selectedPosition != downPosition && listener != null) {
                    listener.onSelected(this, selectedPosition);
                }
                break;
        }
        return true;
    }
}
