/*
 * Feeds a two-level expandable list in which each group is a chapter and each child is one of its
 * lectures, and highlights the chapter and lecture whose ids were passed in as current.
 * getGroupView and getChildView inflate a row only once and reuse it through a view holder kept as
 * the view's tag, recoloring it on every bind. Clicking a lecture row stores its chapter and
 * lecture ids as the new current pair and passes the positions to the listener set through
 * setChildClickListener. The highlight therefore moves when rows are next bound.
 */
package com.evdanix.duiavideomodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.duiavideomiddle.R;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.listener.LottieChangeColorListener;
import com.evdanix.duiavideomiddle.view.HeaderExpandableAdapter;
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;

import java.util.List;

/***
 * 课程目录适配器
 */
public class ChapterExpandableAdapter extends HeaderExpandableAdapter {
    private Context context;
    private List<Chapters> chapters;
    private HeaderPinnedExpandableListView listView;
    private OnChildClickListener listener;
    /**
     * 声明当前选中的章节id
     */
    private long currentChapterId = 0;
    /**
     * 声明当前选中的视频id
     */
    private long currentLectureId = 0;

    /**
     * The adapter keeps the given list itself, and rows are highlighted by matching ids, not
     * positions.
     */
    public ChapterExpandableAdapter(Context context, List<Chapters> chapterList, long currentLectureId, long currentChapterId, HeaderPinnedExpandableListView listView) {
        this.context = context;
        this.chapters = chapterList;
        this.listView = listView;
        this.currentLectureId = currentLectureId;
        this.currentChapterId = currentChapterId;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with an empty lecture list shows as a group with no children.
        return chapters.get(groupPosition).lectures.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getLectures().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat across groups; the first lecture of every
        // chapter has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 创建悬浮视图
     */
    @Override
    public View getHeaderView(ViewGroup parent) {
        // Uses the same layout as the group rows, so the pinned header looks like them.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_content_title, parent, false);
    }

    @Override
    public void onUpdateHeaderView(int groupPosition, View headerView) {
        // On each update the header's views are looked up again, and its divider line is hidden.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        groupViewHolder.title = (TextView) headerView.findViewById(R.id.table_content_title);
        groupViewHolder.arrow = (ImageView) headerView.findViewById(R.id.table_content_arrow);
        groupViewHolder.line = (ImageView) headerView.findViewById(R.id.table_content_line);
        groupViewHolder.line.setVisibility(View.GONE);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        // Holders are created only for newly inflated rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_content_title, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.title = (TextView) convertView.findViewById(R.id.table_content_title1);
            groupViewHolder.arrow = (ImageView) convertView.findViewById(R.id.table_content_arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Both branches set a color, so a recycled row never keeps the highlight of the chapter it
        // showed before.
        if (chapters.get(groupPosition).id == currentChapterId) {
            groupViewHolder.title.setTextColor(context.getResources().getColor(R.color.style_color));
        } else {
            groupViewHolder.title.setTextColor(context.getResources().getColor(R.color.video_pp_chaptername_txt));
        }
        groupViewHolder.title.setText(chapters.get(groupPosition).chapterName);
        // The arrow drawable follows the expanded state that the list passes in.
        if (isExpanded) {
            groupViewHolder.arrow.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.video_down_zhankai));
        } else {
            groupViewHolder.arrow.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.video_down_shouhui));
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_content_content, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.title = (TextView) convertView.findViewById(R.id.table_content_content_text);
            childViewHolder.playingAnimation = (LottieAnimationView) convertView.findViewById(R.id.video_iv_tabpop_playing);
            childViewHolder.container = (ConstraintLayout) convertView.findViewById(R.id.table_content_cl);
            convertView.setTag(childViewHolder);
            // The color listener is attached only when the row is inflated, not on each rebind.
            LottieChangeColorListener lottieChangeColorListener = new LottieChangeColorListener(childViewHolder.playingAnimation);
            lottieChangeColorListener.addListener();
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Color precedence is white by default, then finished overrides it, and the current
        // lecture overrides both; for example, a finished lecture that is also current shows in
        // style_color with the playing animation visible.
        childViewHolder.title.setTextColor(AppContextHelper.getContext().getResources().getColor(R.color.white));

        // The animation is hidden first, so a recycled row that used to be current stops showing
        // it.
        childViewHolder.playingAnimation.setVisibility(View.GONE);
        if (chapters.get(groupPosition).getLectures().get(childPosition).isFinish) {
            childViewHolder.title.setTextColor(AppContextHelper.getContext().getResources().getColor(R.color.video_pp_tablefinish_txt));
        }
        if (currentLectureId == chapters.get(groupPosition).getLectures().get(childPosition).id) {
            childViewHolder.title.setTextColor(AppContextHelper.getContext().getResources().getColor(R.color.style_color));
            childViewHolder.playingAnimation.setVisibility(View.VISIBLE);
        }
        // The animation is set and started on every bind, including rows where it stays hidden.
        childViewHolder.playingAnimation.setAnimation("video_project_play.json");
        childViewHolder.playingAnimation.playAnimation();
        childViewHolder.title.setText(chapters.get(groupPosition).getLectures().get(childPosition).lectureName);
        // A listener is installed on each bind, so it captures this row's positions and not those
        // of the row the view was first made for.
        ViewClickHelper.setClickListener(childViewHolder.container, new BaseUiListeners.ClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored ids change here and the adapter is not notified, so the new
                // highlight appears on the next bind. The listener is called without a null check,
                // so setChildClickListener must run before any lecture row is clicked.
                currentChapterId = chapters.get(groupPosition).id;
                currentLectureId = chapters.get(groupPosition).getLectures().get(childPosition).id;
                listener.onChildClick(groupPosition, childPosition);
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clicks are reported as group and child positions, not as chapter or lecture ids.
     */
    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    public void setChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    static class GroupViewHolder {
        TextView title;
        ImageView arrow;
        ImageView line;
    }

    static class ChildViewHolder {
        TextView title;
        LottieAnimationView playingAnimation;
        ConstraintLayout container;
    }
}
