/*
 * Binds a list of VideoCourses to rows showing a cover, title, count line and progress line. The
 * count line shows the student count for type 1 and the like count otherwise. The progress line
 * comes from VideoTransferHelper's last-played record for the course: stored info under "学习到%1$s"
 * when present, otherwise a fixed text chosen by type. The cover loads through GlideLoader with an
 * 8dp rounded-corner transform. Row clicks pass the course and position to the listener, if one is
 * set.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;
import java.util.Locale;

/**
 * 视频列表界面的adapter
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Stored as given, with no replacing setter. A null list yields a count of 0.
     */
    private final List<VideoCourses> courses;
    private final Context context;
    private OnVideoItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoListHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    VideoListAdapter(List<VideoCourses> courses, Context context) {
        this.courses = courses;
        this.context = context;
    }

    public VideoListHolder createHolder(ViewGroup parent,int i){
        // Inflating against the parent without attaching it keeps the layout_ attributes from the
        // row XML.
        View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_video_list, parent, false);
        return new VideoListHolder(view);
    }

    public void bindHolder(VideoListHolder holder,int position){
        VideoCourses videoCourses = courses.get(position);
        // For example, type 1 with 120 students shows "120人学习". Any other type with 30 likes shows
        // "30人赞过".
        if(videoCourses.getType()==1){
            holder.learningCount.setText(String.format(Locale.CHINA, "%1$d人学习", videoCourses.getStudentsNum()));
        }else{
            holder.learningCount.setText(String.format(Locale.CHINA, "%1$d人赞过", videoCourses.getZanNum()));
        }
        // The lookup goes by course id, and the info request then uses the course id held in the
        // returned record.
        UploadBean beanbyCoureseId = VideoTransferHelper.getInstance().getLastVideoBeanbyCoureseId(videoCourses.getCourseId());
        if (beanbyCoureseId != null) {
            //获得最后一条播放视频的信息
            String  info=VideoTransferHelper.getInstance().getLastVideoInfobyCourseId(beanbyCoureseId.getCourseId());
            // If a last-played record exists but its info is empty, the progress text is cleared.
            // A recycled holder then does not keep the previous row's text.
            if(!TextUtils.isEmpty(info)){
                holder.progress.setText(String.format(Locale.CHINA, "学习到%1$s", info));
            } else {
                holder.progress.setText("");
            }
        } else {
            // With no record, type 1 shows a not-yet-started message and other types show a fixed
            // text about other learners.
            if (videoCourses.getType() == 1) {
                holder.progress.setText("还没开始学习");
            } else {
                holder.progress.setText("10+学员学习了他们的面试经验");
            }
        }
        holder.title.setText(videoCourses.getTitle());
        // A new transform is built on each bind, with an 8dp radius and center crop turned off.
        // The placeholder shows until the cover loads.
        RoundedCornersTransform circleTransform = new RoundedCornersTransform(DensityUtils.dp2px(8f),true,true,false,false);
        circleTransform.setCenterCrop(false);
        RequestOptions options = RequestOptions.bitmapTransform(circleTransform);
        GlideLoader.with(context)
                .load(UrlUtils.getFullUrl(videoCourses.getCoverUrl()))
                .placeholder(R.drawable.ssx_video)
                .apply(options)
                .into(holder.cover);
        // The listener receives the position captured at bind time, along with the course.
        holder.container.setOnClickListener((view)->{dispatchItemClick(videoCourses, position, view);});
    }

    private void dispatchItemClick(VideoCourses course, int position, View view) {
        if (listener != null) {
            listener.onVideoItemClicked(course, position);
        }
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Caches the row's views once per inflation; container is the click target used in bindHolder.
     */
    protected static class VideoListHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView playCount;
        TextView learningCount;
        TextView progress;
        ConstraintLayout container;

        private VideoListHolder(View view) {
            super(view);
            container=view.findViewById(R.id.cl_ssx_video_list);
            cover = (ImageView) view.findViewById(R.id.iv_ssx_video_item_cover);
            learningCount = (TextView) view.findViewById(R.id.tv_ssx_video_list_learning_count);
            playCount = (TextView) view.findViewById(R.id.tv_playNum);
            title = (TextView) view.findViewById(R.id.tv_title);
            progress = (TextView) view.findViewById(R.id.tv_ssx_video_list_progress);

        }

    }


    /**
     * Receives the clicked course and its adapter position at bind time.
     */
    public interface OnVideoItemClickListener {
        void onVideoItemClicked(VideoCourses course, int position);
    }

    public void setOnVideoItemClickListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

}
