// Stands in for the view holder of com.zhy:base-rvadapter (obfuscated names kept).
package com.zhy.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class c extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public c(View itemView) {
        super(itemView);
    }

    public void a(int viewId, String text) {
        ((TextView) c(viewId)).setText(text);
    }

    public void b(int viewId, int resId) {
        c(viewId).setBackgroundResource(resId);
    }

    public View c(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
