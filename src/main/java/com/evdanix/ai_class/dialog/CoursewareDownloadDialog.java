/*
 * Shows a bottom-anchored, full-width dialog listing a CourseBean's courseware entries. Each row's
 * state comes from a map of TextDownBean keyed by entry id, not from the entry itself. An id with
 * no map entry means not downloaded, downState 1 means finished, and any other value means in
 * progress. Tapping a row opens the finished file, shows an in-progress toast, or passes the entry
 * to the DownloadCallback. When the stored download URL differs from the current one, it first
 * deletes the old record and shows a notice. The adapter keeps its own map reference, taken from
 * downloadMap when the activity is created and replaced through updateDownloadMap.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CoursewareDownloadEntity;
import com.evdanix.ai_class.hepler.CourseWareRecordHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.DraweeImageLoader;
import com.evdanix.tool_core.helper.RouterHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

/**
 * 课件下载提示
 */
public class CoursewareDownloadDialog extends BaseDialogHelper {

    /**
     * Null until onActivityCreated, so callers that push map updates through getAdapter must wait
     * until then.
     */
    public DownloadAdapter adapter;
    public List<CoursewareDownloadEntity> downloadList;//下载
    public CourseBean courseBean;
    public DownloadCallback callback;
    /**
     * The map handed to the adapter at creation; later updates go to the adapter's own field, not
     * this one.
     */
    public Map<Long, TextDownBean> downloadMap;

    /**
     * Exposes the adapter so callers can reach updateDownloadMap.
     */
    public DownloadAdapter getAdapter() {
        return adapter;
    }

    public static CoursewareDownloadDialog newInstance() {
        CoursewareDownloadDialog dialog = new CoursewareDownloadDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1.0F);
        return dialog;
    }

    /**
     * courseBean and downloadMap must be non-null: the list is read here, and the map is queried
     * on every bind. callback is invoked without a null check, so it must be supplied too.
     */
    public CoursewareDownloadDialog setData(CourseBean courseBean, Map<Long, TextDownBean> downloadMap, DownloadCallback callback) {
        this.courseBean = courseBean;
        this.downloadList = courseBean.getBigClassDataList();
        this.downloadMap = downloadMap;
        this.callback = callback;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_courseware_download, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = this.getView();
        ViewClickHelper.setClickListener(view.findViewById(R.id.tv_cancel), new BaseUiListeners.ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });//取消
        RecyclerView recyclerView = view.findViewById(R.id.rcv_mid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadAdapter(downloadMap);
        recyclerView.setAdapter(adapter);
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView downloadView;
        public SimpleDraweeView imageView;
        public View bottomView;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            downloadView = itemView.findViewById(R.id.tv_download);
            imageView = itemView.findViewById(R.id.sdv_course_ware);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }

    public class DownloadAdapter extends RecyclerView.Adapter {
        /**
         * Shadows the dialog's field of the same name, so every lookup inside the adapter,
         * including those in click listeners, uses this map.
         */
        Map<Long, TextDownBean> downloadMap;

        public DownloadAdapter(Map<Long, TextDownBean> downloadMap) {
            this.downloadMap = downloadMap;
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_dialog_item_coseware_download, parent, false);
            return new DownloadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!StringUtils2.isListNotEmpty(downloadList) || downloadList.get(position) == null) {
                return;
            }
            final CoursewareDownloadEntity entity = downloadList.get(position);
            final DownloadViewHolder holders = (DownloadViewHolder) viewHolder;
            holders.sizeView.setText(entity.getFilesize());
            holders.nameView.setText(entity.getFilename());

            // The key is boxed from the entry id so it matches the map's Long keys by value. The
            // bean is captured at bind time for the click listener.
            final TextDownBean downBean = downloadMap.get(new Long(entity.getId()));
            ViewClickHelper.setClickListener(holders.downloadView, new BaseUiListeners.ClickListener() {
                @Override
                public void onClick(View v) {
                    if (downBean != null) {
                        // Every bean in the map must have a downloadUrl. It is compared with the
                        // encoded current URL, and a mismatch means the courseware changed after
                        // it was cached.
                        if (downBean.getDownloadUrl().equals(StringUtils2.encodeUrl(entity.getUrl()))) {
                            if (downBean.getDownState() == 1) {
                                Intent intent = RouterHelper.getRouterIntent(61569, null);
                                intent.putExtra("fileName", entity.getFilename());
                                intent.putExtra("source", 2);
                                // The file path is read from the adapter's map again at click time
                                // rather than from the captured bean.
                                intent.putExtra("filePath", downloadMap.get(new Long(entity.getId())).getFilePath());
                                getActivity().startActivity(intent);
                            } else {
                                ToastHelper.show("下载中...");
                            }
                        } else {
                            // Deletes the old record before the notice appears; the fresh download
                            // only starts when the notice's button is tapped.
                            CourseWareRecordHelper.getInstance().delRecord(downloadMap.get(new Long(entity.getId())).getFilePath(), courseBean.getClassId(), (int) entity.getId(), courseBean.getChapterName(), courseBean.getCourseName());
                            OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                                    .setActionText("知道了")
                                    .setContent("老师更新了课件内容，需要重新缓存")
                                    .setActionClickListener(new BaseUiListeners.ClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callback.downLoad(courseBean, entity);
                                        }
                                    })
                                    .show(getChildFragmentManager(), null);
                        }
                    } else {
                        callback.downLoad(courseBean, entity);
                    }
                }
            });
            // Rows are recycled, so the progress image is hidden first and shown again only while
            // downloading.
            holders.imageView.setVisibility(View.GONE);
            if (downBean != null) {
                // State 1 is the finished case here, and the size slot is overwritten with "已完成".
                if (downBean.getDownState() == 1) {
                    holders.downloadView.setText("查看");
                    holders.sizeView.setText("已完成");
                } else {
                    holders.downloadView.setText("下载中");
                    holders.imageView.setVisibility(View.VISIBLE);
                    DraweeImageLoader.setResourceImage(holders.imageView, R.drawable.ai_v522_item_kejian_downing);
                }
            } else {
                holders.downloadView.setText("下载");
            }
            //最后一条隐藏分割线
            if (position == downloadList.size() - 1) {
                // Example: with 3 entries, the row at position 2 hides its divider; the else
                // branch restores the divider on recycled rows.
                holders.bottomView.setVisibility(View.GONE);
            } else {
                holders.bottomView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Replaces the adapter's map and rebinds every row; the dialog's own downloadMap field is
         * left unchanged.
         */
        public void updateDownloadMap(Map<Long, TextDownBean> mMap) {
            this.downloadMap = mMap;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero rows when the list is null or empty.
            return StringUtils2.isListNotEmpty(downloadList) ? downloadList.size() : 0;
        }
    }

    /**
     * Receives the course and the entry to fetch, both for fresh downloads and after the
     * changed-courseware notice.
     */
    public interface DownloadCallback {
        void downLoad(CourseBean courseBean, CoursewareDownloadEntity coursewareURL);
    }
}
