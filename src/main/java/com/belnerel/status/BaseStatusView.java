/*
 * Base for a view made of up to four inflated layouts (header, content, footer and overlay) whose
 * ids come from subclass getters. The constructor inflates each accepted id with no parent, then
 * calls initViews, initData, initListeners and initExtras in that order. These hooks run before
 * the subclass's own field initialisers and constructor body. A getter returns null for any layout
 * that was not inflated.
 */
package com.belnerel.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseStatusView {
    protected Context context;
    protected LayoutInflater inflater;
    protected View headerView;
    protected View contentView;
    protected View footerView;
    protected View overlayView;

    public BaseStatusView(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A getter that returns 0 fails the id check, so that view stays null and the init hooks
        // must allow for it.
        if (isValidLayoutId(getHeaderLayoutId())) {
            headerView = inflater.inflate(getHeaderLayoutId(), null);
        }
        if (isValidLayoutId(getContentLayoutId())) {
            contentView = inflater.inflate(getContentLayoutId(), null);
        }

        if (isValidLayoutId(getFooterLayoutId())) {
            footerView = inflater.inflate(getFooterLayoutId(), null);
        }

        if (isValidLayoutId(getOverlayLayoutId())) {
            overlayView = inflater.inflate(getOverlayLayoutId(), null);
        }

        initViews();
        initData();
        initListeners();
        initExtras();
    }

    public View getContentView() {
        return contentView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getOverlayView() {
        return overlayView;
    }

    public View getFooterView() {
        return footerView;
    }

    // Accepts only ids whose package byte (top 8 bits) is at least 0x02, i.e. not unset and not framework ids
    private boolean isValidLayoutId(int layoutId) {
        // The unsigned shift keeps ids with the top bit set positive. For example, 0x7f030001
        // gives 0x7f and is accepted, while 0 gives 0 and is rejected.
        return (layoutId >>> 24) >= 0x2;
    }


    public abstract int getContentLayoutId();

    public abstract int getHeaderLayoutId();

    public abstract int getOverlayLayoutId();

    public abstract int getFooterLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initExtras();
}
