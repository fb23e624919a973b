/*
 * Binds cached items to list rows and keeps a selection that the host reads for deletion. The host
 * supplies rows with setData and switches edit mode, then calls notifyDataSetChanged itself,
 * because only a row tap redraws on its own. In edit mode a tap toggles the row's item in the
 * selection; otherwise it goes to the click listener, if one is set.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存列表：名称与已下完的数目；编辑模式下点选要删除的项，否则点击交给 CacheItemClickListener
 */
public class CacheAdapter extends BaseAdapter {
    private final Context context;
    private final List<CacheDownBean> data = new ArrayList<>();
    private final List<CacheDownBean> selected = new ArrayList<>();
    private boolean editMode;
    private CacheItemClickListener listener;

    public interface CacheItemClickListener {
        void onItemClick(View itemView, CacheDownBean bean);
    }

    public CacheAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CacheDownBean> list) {
        data.clear();
        if (list != null) data.addAll(list);
        // Keeps only the selections still present in the new list. CacheDownBean doesn't override
        // equals, so a reload with fresh beans empties the selection.
        selected.retainAll(data);
    }

    public void setOnItemClickListener(CacheItemClickListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<CacheDownBean> getSelected() {
        // Returns a copy, so the caller can iterate it while taps change the adapter's own list.
        return new ArrayList<>(selected);
    }

    public void clearSelected() {
        selected.clear();
    }

    /** 全选；已全选时取消全选 */
    public void resetSelection() {
        // Decides by size only: 2 of 3 selected selects all 3, and 3 of 3 clears. With no rows, 0
        // equals 0, so it just clears.
        boolean all = selected.size() == data.size();
        selected.clear();
        if (!all) selected.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CacheDownBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.offline_item_cache, parent, false);
        final CacheDownBean bean = data.get(position);
        ((TextView) view.findViewById(R.id.tv_cache_name)).setText(bean.getItemName());
        ((TextView) view.findViewById(R.id.tv_cache_count)).setText(countText(bean));
        CheckBox check = view.findViewById(R.id.cb_cache_select);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(bean));
        // Set on every bind so that the listener holds this position's bean, not the one a
        // recycled row showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // remove returns false when the item wasn't selected, so this one line toggles
                    // it.
                    if (!selected.remove(bean)) selected.add(bean);
                    notifyDataSetChanged();
                } else if (listener != null) {
                    listener.onItemClick(v, bean);
                }
            }
        });
        return view;
    }

    /**
     * Joins only counts above zero, e.g. 2 videos and 1 question bank give "视频2个 题库1个". trim drops
     * the trailing space, and all zeros give an empty string.
     */
    private static String countText(CacheDownBean bean) {
        StringBuilder text = new StringBuilder();
        if (bean.getCountVideo() > 0) text.append("视频").append(bean.getCountVideo()).append("个 ");
        if (bean.getCountCourse() > 0) text.append("课件").append(bean.getCountCourse()).append("个 ");
        if (bean.getCountTextbook() > 0) text.append("讲义").append(bean.getCountTextbook()).append("个 ");
        if (bean.getCountTk() > 0) text.append("题库").append(bean.getCountTk()).append("个");
        return text.toString().trim();
    }
}
