// Stands in for the single-layout RecyclerView adapter of com.zhy:base-rvadapter (obfuscated names kept).
package com.zhy.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.a.a.a.c;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<c> {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<T> items;
    private b.a listener;

    public a_2(Context context, int layoutId, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    public void setOnItemClickListener(b.a listener) {
        this.listener = listener;
    }

    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        final c holder = new c(inflater.inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v, holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> listener != null && listener.b(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        a(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void a(c holder, T item, int position);
}
