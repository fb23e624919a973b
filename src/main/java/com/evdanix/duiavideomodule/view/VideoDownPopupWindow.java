/*
 * Shows a bottom-anchored popup that lists a course's chapters and lectures in one of two modes
 * fixed at construction. Download mode fills the screen and offers download-all, a manager link, a
 * queue badge and storage text. Play mode highlights the current lecture at a fixed height. The
 * view model supplies the data and the adapter renders it. In download mode a callback registered
 * with the download manager under one key refreshes the badge and list; dismissing removes it, so
 * show() registers it again. Child taps go to the play listener, which must be set before any tap.
 */
package com.evdanix.duiavideomodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomiddle.utils.VideoDownUtils;
import com.evdanix.duiavideomiddle.utils.DateUtils2;
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView;
import com.evdanix.duiavideomodule.R;
import com.evdanix.duiavideomodule.adapter.DownpopListAdapter;
import com.evdanix.duiavideomodule.down.VideoCachManagerActivity;
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.videotransfer.entity.VideoCustomController;

import java.util.List;

/**
 * Handles its own clicks through onClick for the close, manager and download-all views.
 */
public class VideoDownPopupWindow extends PopupWindow implements BaseUiListeners.ClickListener {

/**
 * * * * * * * * * * * * * * * *  DOWN STRING CONSTANT  * * * * * * * * * * * * * * * *
 */

    private final static String DOWN_ADDVIDEO_KEY = "AddVideo";
    /**
     * Toast text that download-all stores on the download manager and then shows.
     */
    private final static String DOWN_ADDVIDEO_ALL_VIDEOS = "全部课节已加入下载队列";

    private Activity activity = null;
    private boolean downMode = false; //点击下载时为true，点击播放时为false
    private OnPlayVideoListener playListener;
    private View contentView = null;
    private View anchorView = null;
    /**
     * Window height used only in play mode; download mode computes fullHeight instead.
     */
    private int initHeight = 0;
    private int screenWidth = 0;
    private int fullHeight = 0;
    private DownpopListAdapter adapter;
    /**
     * Found in play mode by scanning chapters for currentLectureId; it stays 0 if no lecture
     * matches.
     */
    private long currentChapterId;//当前课节所在的章
    private long currentLectureId;//当前课节
    /**
     * Loaded only in download mode, so it stays null in play mode, though the adapter receives it
     * either way.
     */
    private Course course;
    private int courseType;
    private List<Chapters> chapters;
    private int courseId;
    private VideoDownloadViewModel viewModel;
    private DuiaVideoPlayer player;
    /**
     * Created only in download mode; it is registered under DOWN_ADDVIDEO_KEY and removed by the
     * dismiss listener.
     */
    private DownCallback downCallback;

    private ConstraintLayout layoutRoot;
    private ConstraintLayout downpopLayout;
    private FrameLayout closeLayout;
    private HeaderPinnedExpandableListView listView;
    private TextView titleTextView;
    private TextView projectTitleTextView;
    private TextView allTextView;
    private TextView managerTextView;
    private TextView managerNumTextView;
    private TextView spaceTextView;
    private ImageView titleLine;
    private ImageView titleLineP;
    private ImageView line;
    private ImageView placeholder;
    private ImageView placeholder1;

    public VideoDownPopupWindow(Activity activity, int courseId, int courseType, int initHeight, boolean downMode, VideoDownloadViewModel viewModel, long currentLectureId, DuiaVideoPlayer player) {
        this(activity, null, courseId, courseType, initHeight, downMode, viewModel, currentLectureId, player);
    }

    public VideoDownPopupWindow(Activity activity, AttributeSet attrs, int courseId, int courseType, int initHeight, boolean downMode, VideoDownloadViewModel viewModel, long currentLectureId, DuiaVideoPlayer player) {
        this(activity, attrs, 0, courseId, courseType, initHeight, downMode, viewModel, currentLectureId, player);
    }

    /**
     * Data must load before initView because the adapter is built from chapters and course.
     * initView must run before setupWindow because it assigns the activity field and the views
     * that setupWindow reads. Nothing returned by the DAO call is stored in this class.
     */
    public VideoDownPopupWindow(Activity activity, AttributeSet attrs, int defStyleAttr, int courseId, int courseType, int initHeight, boolean downMode, VideoDownloadViewModel viewModel, long currentLectureId, DuiaVideoPlayer player) {
        super(activity, attrs, defStyleAttr);
        this.courseId = courseId;
        this.viewModel = viewModel;
        this.initHeight = initHeight;
        this.downMode = downMode;
        this.player = player;
        this.currentLectureId = currentLectureId;
        this.courseType = courseType;
        VideoListDao.getInstence(activity).getData(new VideoCustomController(courseId, courseType, 0));
        if (downMode) course = viewModel.getCourse(courseId);
        // This overload also takes the current lecture id, unlike the reloads in show() and
        // setCourseId().
        chapters = viewModel.getChaptersList(courseId, this.currentLectureId);
        initView(activity);
        setupWindow(activity);
    }


    //region 初始化相关
    private void initView(Context context) {
        // The context is cast to Activity, so only an Activity may be passed.
        activity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(R.layout.video_downpop_view, null);
        titleTextView = contentView.findViewById(R.id.video_tv_downpop_title);
        projectTitleTextView = contentView.findViewById(R.id.video_tv_projectpop_title);
        closeLayout = contentView.findViewById(R.id.fl_downpopo_close);
        listView = contentView.findViewById(R.id.exlt_downpop_listview);
        allTextView = contentView.findViewById(R.id.tv_downpop_all);
        managerTextView = contentView.findViewById(R.id.tv_downpop_manager);
        managerNumTextView = contentView.findViewById(R.id.tv_downpop_managernum);
        spaceTextView = contentView.findViewById(R.id.tv_downpop_space);
        titleLine = contentView.findViewById(R.id.iv_downpop_titleline);
        titleLineP = contentView.findViewById(R.id.iv_downpop_titlelinep);
        line = contentView.findViewById(R.id.iv_downpop_line);
        placeholder = contentView.findViewById(R.id.video_iv_zhanwei);
        placeholder1 = contentView.findViewById(R.id.video_iv_zhanwei1);
        downpopLayout = contentView.findViewById(R.id.video_downpop);
        layoutRoot = contentView.findViewById(R.id.layout);
        adapter = new DownpopListAdapter(chapters, course, downMode, currentLectureId, listView);
        listView.setAdapter(adapter);
        ViewClickHelper.setOnClick(closeLayout, this);
        ViewClickHelper.setOnClick(allTextView, this);
        ViewClickHelper.setOnClick(managerTextView, this);
        if (downMode) {//下载
            // Runs whenever the download manager fires this key. It refreshes the badge, then
            // redraws the list only when the view model reports that some lecture's download state
            // changed.
            downCallback = new DownCallback() {
                @Override
                public void callback() {
                    if (managerNumTextView != null) updateDownNumText();
                    if (viewModel.changeVideoDownState(courseId, chapters)) {
                        listView.notifyDataChanged();
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            DuiaDownManager.getInstance().addCallback(DOWN_ADDVIDEO_KEY, downCallback);
            listView.setIsNeedGroupListener(false);
            setDownModeViews();
            // Writes the cached and total storage sizes into spaceTextView.
            viewModel.setCacheSizeAndTotalSize(spaceTextView);
            updateDownNumText();
        } else {//播放（课表）
            listView.setIsNeedGroupListener(true);
            int groupId = 0;
            int childId = 0;
            // break leaves only the inner loop, so if the id appears in several chapters the last
            // match wins. With no match the selection stays at group 0, child 0. For example, the
            // lecture at index 1 of chapter index 2 gives groupId 2 and childId 1.
            for (int i = 0; i < chapters.size(); i++) {
                for (int i1 = 0; i1 < chapters.get(i).lectures.size(); i1++) {
                    if (chapters.get(i).lectures.get(i1).id == currentLectureId) {
                        currentChapterId = chapters.get(i).id;
                        groupId = i;
                        childId = i1;
                        break;
                    }
                }
            }
            adapter.setCurrentChapterId(currentChapterId);// 用于刷新“播放中”标志当前章节的标签id
            listView.setSelectionPosition(groupId, childId);
            setNormalModeViews();
        }
        // Passes the chapter and lecture ids to playListener; the flag b decides whether the popup
        // also closes.
        adapter.setOnChildItemFinishListener(new DownpopListAdapter.ChildItemListener() {
            @Override
            public void onChildItemClick(long courseId, long chapterId, long childId, boolean b) {
                playListener.onClickPlayVideo(chapterId, childId);
                if (b) {
                    dismiss();
                }
            }
        });
        // Every dismissal, including the one inside show(), removes the download callback, so
        // show() must add it back before displaying.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DuiaDownManager.getInstance().removeCallback(DOWN_ADDVIDEO_KEY);
            }
        });
    }

    private void setNormalModeViews() {
        titleTextView.setVisibility(View.INVISIBLE);
        allTextView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        projectTitleTextView.setVisibility(View.VISIBLE);
        managerTextView.setVisibility(View.INVISIBLE);
        managerNumTextView.setVisibility(View.INVISIBLE);
        spaceTextView.setVisibility(View.INVISIBLE);
        line.setVisibility(View.INVISIBLE);
        titleLineP.setVisibility(View.VISIBLE);
    }

    private void setDownModeViews() {
        titleTextView.setVisibility(View.VISIBLE);
        projectTitleTextView.setVisibility(View.INVISIBLE);
        allTextView.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        managerTextView.setVisibility(View.VISIBLE);
        managerNumTextView.setVisibility(View.VISIBLE);
        spaceTextView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        titleLineP.setVisibility(View.GONE);
    }

    /**
     * Hides the badge for a count of 0 or less. Otherwise it shows the count, capped as text: 42
     * shows "42", 150 shows "99+".
     */
    private void updateDownNumText() {
        int downVideoCount = VideoDownUtils.INSTANCE.getCurrentDownNormalVideoNum();
        if (downVideoCount <= 0) {
            managerNumTextView.setVisibility(View.GONE);
            managerNumTextView.setText("0");
        } else {
            managerNumTextView.setVisibility(View.VISIBLE);
            String downNum = downVideoCount > 99 ? "99+" : String.valueOf(downVideoCount);
            managerNumTextView.setText(downNum);
        }
    }

    private void setupWindow(Activity activity) {
        //获取屏幕的宽度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//包含了虚拟键的屏幕尺寸
            DisplayMetrics outMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        } else {//不包含虚拟按键
            DisplayMetrics outMetrics = this.activity.getResources().getDisplayMetrics();
            screenWidth = outMetrics.widthPixels;
        }
        // Download mode sizes the window to the whole screen plus the status bar. The first
        // placeholder is always shown in this mode, and the second only when either notch check is
        // true.
        if (downMode) {
            fullHeight = StringUtils2.getScreenHeight();//包含虚拟键的全面屏高度
            boolean hasNotch = DateUtils2.hasNotchInWindow(this.activity.getWindow());
            boolean checkNotchOPPO = DateUtils2.hasNotchInScreen(this.activity);
            fullHeight += StringUtils2.getStatusBarHeight(this.activity);//状态栏的高度必须计算在内
            placeholder.setVisibility(View.VISIBLE);
            if (checkNotchOPPO || hasNotch) placeholder1.setVisibility(View.VISIBLE);//刘海屏时显示占位
            layoutRoot.setBackground(new ColorDrawable(this.activity.getResources().getColor(R.color.downpop_bg)));
            setHeight(fullHeight);
        } else {
            setHeight(initHeight);
        }
        setContentView(contentView);
        setWidth(screenWidth);
        // Lets the window extend past the normal screen bounds, which the full height including
        // the status bar needs.
        setClippingEnabled(false);

        setAnimationStyle(R.style.DownloadPopAnimStyle);//Down_Pop动画效果
        // Taps outside the popup dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
    }
    //endregion

    /**
     * 强制展示窗体
     */
    public void show(View view) {
        // Reloads chapters, and in download mode the course, storage text and badge, so the list
        // reflects changes made while hidden. An already visible popup is dismissed first, which
        // removes the callback, so the callback is re-added before the popup is placed at the
        // bottom centre.
        anchorView = view;
        chapters = viewModel.getChaptersList(courseId);
        if (downMode) {
            course = viewModel.getCourse(courseId);
            viewModel.setCacheSizeAndTotalSize(spaceTextView);
            updateDownNumText();
        }
        if (adapter != null) adapter.setUpdateData(chapters);
        if (isShowing()) {
            dismiss();
        }
        if (downMode) DuiaDownManager.getInstance().addCallback(DOWN_ADDVIDEO_KEY, downCallback);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public void setPlayVideoListener(OnPlayVideoListener listener) {
        this.playListener = listener;
    }


    public interface OnPlayVideoListener {
        void onClickPlayVideo(long chapterId, long lectureId);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_downpopo_close) {//关闭按钮
            dismiss();
        } else if (view.getId() == R.id.tv_downpop_manager) {
            // With no player the popup closes before the manager screen opens; with a player it
            // stays open.
            if (player == null) dismiss();
            Intent intent = new Intent(activity, VideoCachManagerActivity.class);
            intent.putExtra("courseType", courseType);
            activity.startActivity(intent);
        } else if (view.getId() == R.id.tv_downpop_all) {//全部下载
            // Download-all marks every chapter isAllDown and queues each lecture whose downState
            // parses to 0, using the course title and image. Those are loaded in download mode,
            // the only mode where this button is visible. parseInt throws if a state is not
            // numeric.
            DuiaDownManager.addDownToast = DOWN_ADDVIDEO_ALL_VIDEOS;
            ToastHelper.showToast(DuiaDownManager.addDownToast);
            for (Chapters chapter : chapters) {
                chapter.isAllDown = true;
                for (Lecture lecture : chapter.lectures) {
                    if (Integer.parseInt(lecture.downState) == 0) {
                        VideoDownUtils.INSTANCE.addVideoDown(courseId, course.getTitle(), course.image, 3,
                                chapter.id, chapter.chapterName, chapter.chapterOrder,
                                lecture.id, lecture.getLectureName(), lecture.getLectureOrder(),
                                1, 1,
                                2, null);
                    }
                }
            }
        }
    }

    public void onCourseChanged(int courseType) {

    }

    /**
     * In play mode only the id changes, and chapters reload from it on the next show(). In
     * download mode the list, storage text and badge refresh at once, while course is reloaded
     * only in show().
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
        if (downMode) {
            chapters = viewModel.getChaptersList(courseId);
            adapter.setUpdateData(chapters);
            viewModel.setCacheSizeAndTotalSize(spaceTextView);
            updateDownNumText();
        }
    }
}
