/*
 * Binds unfinished downloads to rows showing the lesson name, state text and a percent bar, plus a
 * selection that the host reads for deletion. The host supplies rows with setData, sets edit mode
 * and redraws. In edit mode a tap toggles the row's bean and redraws; otherwise it goes to the
 * download listener. Unlike the other lists, selectAll always selects everything rather than
 * toggling.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载列表：课节名、进度与状态；编辑模式下点选要删除的项，否则点击交给 OnDownloadClickListener
 */
public class DownloadingAdapter extends BaseAdapter {
    private final Context context;
    private final List<ClassDowningBean> data = new ArrayList<>();
    private final List<ClassDowningBean> selected = new ArrayList<>();
    private boolean editMode;
    private OnDownloadClickListener listener;

    public interface OnDownloadClickListener {
        void onDownloadClick(View view, ClassDowningBean model);
    }

    public DownloadingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ClassDowningBean> list) {
        data.clear();
        if (list != null) data.addAll(list);
        // ClassDowningBean doesn't override equals, so only the same instances survive a reload;
        // fresh beans clear the selection.
        selected.retainAll(data);
    }

    public void setOnDownloadClickListener(OnDownloadClickListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<ClassDowningBean> getSelectedList() {
        // Returns a copy for the caller, so later taps don't change the list it deletes from.
        return new ArrayList<>(selected);
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(data);
    }

    public void clearSelection() {
        selected.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ClassDowningBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.offline_item_downloading, parent, false);
        final ClassDowningBean bean = data.get(position);
        ((TextView) view.findViewById(R.id.tv_downloading_name)).setText(bean.getCourseName());
        ((TextView) view.findViewById(R.id.tv_downloading_state)).setText(stateText(bean.getStatus()));
        ProgressBar progress = view.findViewById(R.id.pb_downloading);
        // Uses long arithmetic: start 30 of end 120 gives 30*100/120 = 25. An end of 0 or less
        // shows 0 instead of dividing by zero.
        progress.setProgress(bean.getEnd() > 0 ? (int) (bean.getStart() * 100 / bean.getEnd()) : 0);
        CheckBox check = view.findViewById(R.id.cb_downloading_select);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(bean));
        // Rebound each time so the closure refers to this position's bean after the row is
        // recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggles: an unselected bean fails remove and is added.
                    if (!selected.remove(bean)) selected.add(bean);
                    notifyDataSetChanged();
                } else if (listener != null) {
                    listener.onDownloadClick(v, bean);
                }
            }
        });
        return view;
    }

    /**
     * Maps the download status codes to words. 400 has no case, so a finished task, like any
     * unknown code, shows an empty string.
     */
    private static String stateText(int status) {
        switch (status) {
            case 100:
                return "等待中";
            case 200:
                return "下载中";
            case 300:
                return "已暂停";
            case 500:
                return "下载失败";
            default:
                return "";
        }
    }
}
