// Stands in for the item listener holder of com.zhy:base-rvadapter (obfuscated names kept).
package com.zhy.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b {
    public interface a {
        void a(View view, RecyclerView.ViewHolder holder, int position);

        boolean b(View view, RecyclerView.ViewHolder holder, int position);
    }
}
