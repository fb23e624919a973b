/*
 * Binds finished lessons to list rows in the same layout as the cached list, with the lesson name
 * in the name field and the chapter name in the count field. The host feeds rows with setData,
 * switches edit mode and redraws. A tap in edit mode toggles the selection and redraws; otherwise
 * it goes to the listener. getSelectedRecords hands out a copy for deletion.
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
import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级已下完的课节：课节名与章节名；编辑模式下点选要删除的项，否则点击交给 ItemClickListener
 */
public class DownloadedAdapter extends BaseAdapter {
    private final Context context;
    private final List<ClassDownedBean> data = new ArrayList<>();
    private final List<ClassDownedBean> selected = new ArrayList<>();
    private boolean editMode;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View v, ClassDownedBean classDowned);
    }

    public DownloadedAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ClassDownedBean> list) {
        data.clear();
        if (list != null) data.addAll(list);
        // Drops selected records missing from the new list; matching uses ClassDownedBean's
        // equals.
        selected.retainAll(data);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<ClassDownedBean> getSelectedRecords() {
        return new ArrayList<>(selected);
    }

    public void clearSelection() {
        selected.clear();
    }

    /** 全选；已全选时取消全选 */
    public void reset() {
        // The size comparison decides: a partial selection becomes all rows, a full selection
        // becomes none, and an empty list stays empty.
        boolean all = selected.size() == data.size();
        selected.clear();
        if (!all) selected.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ClassDownedBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row if given; otherwise inflates without attaching to the parent,
        // since the list adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.offline_item_cache, parent, false);
        final ClassDownedBean bean = data.get(position);
        ((TextView) view.findViewById(R.id.tv_cache_name)).setText(bean.getCourseName());
        ((TextView) view.findViewById(R.id.tv_cache_count)).setText(bean.getChapterName());
        CheckBox check = view.findViewById(R.id.cb_cache_select);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(bean));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggles: remove succeeds only if the record was selected, otherwise the
                    // record is added.
                    if (!selected.remove(bean)) selected.add(bean);
                    notifyDataSetChanged();
                } else if (listener != null) {
                    listener.onItemClick(v, bean);
                }
            }
        });
        return view;
    }
}
