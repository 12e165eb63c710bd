/*
 * Wraps a content view and three status views from a BaseStatusView in a new FrameLayout that goes
 * where the content view was. The Builder collects both inputs, and build() does the swap in one
 * step; after that, the show methods switch visibility by slot.
 */
package com.belnerel.status;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts the content view and the status views (loading, retry, empty) into one FrameLayout that
 * takes the content view's place; exactly one of them is shown at a time.
 */
public class StatusLayout {
    private final View[] views;

    /**
     * The content view must already sit in a ViewGroup. It is detached before it goes into the
     * frame because a view may have only one parent. The frame takes its index and LayoutParams,
     * so the parent's layout does not change.
     */
    private StatusLayout(View contentView, BaseStatusView statusView) {
        // Slot order is fixed: 0 is the content, 1 the header view (loading), 2 the status content
        // view (retry) and 3 the overlay view (empty).
        views = new View[]{contentView, statusView.getHeaderView(), statusView.getContentView(), statusView.getOverlayView()};
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        FrameLayout frame = new FrameLayout(contentView.getContext());
        parent.addView(frame, index, params);
        for (View view : views) {
            frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setVisibility(view == contentView ? View.VISIBLE : View.GONE);
        }
    }

    private void show(int shown) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i == shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        show(1);
    }

    public void showRetry() {
        show(2);
    }

    public void showContent() {
        show(0);
    }

    public void showEmpty() {
        show(3);
    }

    public static class Builder {
        private View contentView;
        private BaseStatusView statusView;

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setStatusView(BaseStatusView statusView) {
            this.statusView = statusView;
            return this;
        }

        public StatusLayout build() {
            return new StatusLayout(contentView, statusView);
        }
    }
}
