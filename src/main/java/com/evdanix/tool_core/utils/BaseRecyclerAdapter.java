/*
 * Base RecyclerView adapter that keeps the items in mDataList for counts and lookups, lets
 * subclasses fill each holder in getView, and attaches the item click listener at bind time.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据，绑定时交给 getView；增删数据后由调用方刷新
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected final List<T> mDataList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    /** 点击某一项 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    protected abstract void getView(VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        getView(holder, position);
        // The listener is attached only while binding, so set it before items are bound; otherwise
        // they get no click handler until they are rebound.
        if (mOnItemClickListener != null) {
            // The position is read at click time, not taken from the bind argument, so it stays
            // right after items move; it can be NO_POSITION (-1) while the holder is being
            // removed.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
        return mDataList.get(position);
    }

    /** 追加到末尾 */
    public void addData(List<T> list) {
        if (list != null) mDataList.addAll(list);
    }

    public void cleanAll() {
        mDataList.clear();
    }
}
