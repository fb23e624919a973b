/*
 * Shows a bottom-anchored, full-width dialog listing the courseware files of one CourseBean, with
 * a cancel button and one row per entry in its big-class data list. Each row's label comes from
 * the entry's own downState: a negative value means not downloaded, 5 means finished, and any
 * other value means in progress. Tapping a row's action opens the finished file through a router
 * intent, shows an in-progress toast, or hands the entry to the DownLoadCallback to download.
 * Before that handoff it clears the old record if the stored download URL no longer matches the
 * current one. setData must run before the dialog's activity is created, because the adapter is
 * built over downloadList at that point.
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
import com.evdanix.downtool.duia.DownloadStatusHelper;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.DraweeImageLoader;
import com.evdanix.tool_core.helper.RouterHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 往期课件下载提示
 */
public class CoursePastDownPdfDialog extends BaseDialogHelper {

    /**
     * Created in onActivityCreated and null until then, which is why updateData checks it before
     * notifying.
     */
    public DownloadAdapter adapter;
    public List<CoursewareDownloadEntity> downloadList;//下载
    public CourseBean courseBean;
    public DownLoadCallback callback;


    /**
     * Builds the dialog with back-press cancel on, outside-touch cancel off, bottom gravity and
     * full width (1.0F).
     */
    public static CoursePastDownPdfDialog newInstance() {
        CoursePastDownPdfDialog dialog = new CoursePastDownPdfDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1.0F);
        return dialog;
    }

    /**
     * courseBean must be non-null because its list is read here. callback is later invoked without
     * a null check, so it must be supplied too. Returns this so the call can be chained after
     * newInstance.
     */
    public CoursePastDownPdfDialog setData(CourseBean courseBean, DownLoadCallback callback) {
        this.courseBean = courseBean;
        this.downloadList = courseBean.getBigClassDataList();
        this.callback = callback;
        return this;
    }

    /**
     * Swaps in a new course and its list. The adapter reads downloadList directly, so notifying it
     * is enough to rebind. If the view does not exist yet, only the fields change, and the adapter
     * picks them up when it is created.
     */
    public void updateData(CourseBean courseBean){
        this.courseBean = courseBean;
        this.downloadList = courseBean.getBigClassDataList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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
        adapter = new DownloadAdapter();
        recyclerView.setAdapter(adapter);
    }

    class PastDownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView downloadView;
        public SimpleDraweeView imageView;
        public View bottomView;

        public PastDownloadViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            downloadView = itemView.findViewById(R.id.tv_download);
            imageView = itemView.findViewById(R.id.sdv_course_ware);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }

    public class DownloadAdapter extends RecyclerView.Adapter {

        @Override
        public PastDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_dialog_item_coseware_download, parent, false);
            return new PastDownloadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // An empty list or a null entry leaves the row's views as they were.
            if (!StringUtils2.isListNotEmpty(downloadList) || downloadList.get(position) == null) {
                return;
            }
            final CoursewareDownloadEntity entity = downloadList.get(position);
            final PastDownloadViewHolder holders = (PastDownloadViewHolder) viewHolder;
            holders.sizeView.setText(entity.getFilesize());
            holders.nameView.setText(entity.getFilename());
            ViewClickHelper.setClickListener(holders.downloadView, new BaseUiListeners.ClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-negative state means a download has been started for this entry.
                    if (entity.getDownState() >= 0) {
                        // The entry's recorded download URL is compared with the encoded current
                        // URL. A mismatch means the file behind this entry changed after it was
                        // cached.
                        if (StringUtils2.isEqual(entity.getDownUrl(), StringUtils2.encodeUrl(entity.getUrl()))) {
                            // Only the status text mapped from downState decides whether the file
                            // is opened; every other non-negative state just shows the in-progress
                            // toast.
                            if ("已完成".equals(DownloadStatusHelper.getStatusText(entity.getDownState()))) {
                                Intent intent = RouterHelper.getRouterIntent(61569, null);
                                intent.putExtra("fileName", entity.getFilename());
                                intent.putExtra("source", 2);
                                intent.putExtra("filePath", entity.getDownFile());
                                getActivity().startActivity(intent);
                            } else {
                                ToastHelper.show("下载中...");
                            }
                        } else {
                            // The old record is deleted right away, but the new download only
                            // starts when the user taps the notice's button.
                            CourseWareRecordHelper.delRecord(entity.getDownFile(), courseBean.getClassId(), (int) entity.getId(), courseBean.getChapterName(), courseBean.getCourseName());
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
            // Rows are recycled, so the progress image is hidden first and turned back on only for
            // in-progress states.
            holders.imageView.setVisibility(View.GONE);
            if (entity.getDownState() >= 0) {
                // State 5 is the finished case. The action reads "查看", and the size slot shows
                // "已完成" in place of the file size set above.
                if (entity.getDownState() == 5){
                    holders.downloadView.setText("查看");
                    holders.sizeView.setText("已完成");
                }else {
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

        @Override
        public int getItemCount() {
            // Zero rows when the list is null or empty.
            return StringUtils2.isListNotEmpty(downloadList) ? downloadList.size() : 0;
        }
    }

    /**
     * Receives the course and the entry to download. It is called for fresh downloads and after
     * the changed-courseware notice.
     */
    public interface DownLoadCallback {
        void downLoad(CourseBean courseBean, CoursewareDownloadEntity coursewareURL);
    }
}
