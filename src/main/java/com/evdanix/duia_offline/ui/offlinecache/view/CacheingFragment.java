/*
 * Shows a "caching in progress" page with up to six rows: courseware, video, mock exam, exchange
 * PDF, tk and teacher. refreshCaches reads the DuiaDown task map and the TextDown database, picks
 * one task for each row, fills in its name, an "xM/yM" size and a percent, and sets the row's
 * visibility and its has* flag. updateSectionVisibility then reads those flags to switch between
 * the empty state and the content, and to show or hide the dividers, so it must always run after
 * refreshCaches. A refresh is started by the DuiaDown callback, by onResume, by the fragment
 * becoming visible, or by a CoursewareDownEvent. Listeners attached to TextDownTaskInfo objects
 * are tracked in listenedTaskInfos, and onDestroy detaches them together with the DuiaDown
 * callback.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.manager.TextDownManager;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.CoursewareDownEvent;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.listener.TextDownListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存中
 */

public class CacheingFragment extends DFragment {
    /**
     * Parent of all six rows. updateSectionVisibility hides it when no row has a cache and shows
     * it otherwise.
     */
    private LinearLayout contentLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout classLayout;
    private RelativeLayout mockLayout;//模考缓存
    private RelativeLayout exchangePdfLayout;//交换pdf
    private RelativeLayout tkLayout;//tk
    private RelativeLayout teacherLayout;//老师
    private TextView videoSize;
    private ProgressBar videoProgress;
    private TextView className;
    private TextView classSize;
    private ProgressBar classProgress;
    /**
     * Switches between the empty view and the content. Its post() also queues refreshes on the UI
     * thread from onResume and setUserVisibleHint.
     */
    private ProgressFrameLayout stateLayout;
    /**
     * Dividers between rows. Each divider is shown only while some later row also has a cache, and
     * refreshCaches hides it together with its row.
     */
    private View videoCutline;
    private View classCutline;
    private View mockCutline;
    private View teacherCutline;
    private View tkCutline;
    private View exchangePdfCutline;
    /**
     * The has* flags are written only by refreshCaches and read by updateSectionVisibility. Until
     * the first refresh they are all false.
     */
    private boolean hasExchangePdfCache;//是否有交换pdf的缓存
    private boolean hasVideoCache;//是否有视频缓存
    private boolean hasMockCache;//模考缓存
    private boolean hasClassCache;//课件缓存
    private boolean hasTkCache;    //tk缓存
    private boolean hasTeacherCache;    //老师录屏缓存
    private TextView exchangePdfName;//交换pdf
    private ProgressBar exchangePdfProgress;//交换pdf
    private TextView exchangePdfSize;//交换pdf
    private TextView mockName;//模考
    private ProgressBar mockProgress;//模考
    private TextView mockSize;//模考
    private TextView tkName;//tk
    private ProgressBar tkProgress;//tk
    private TextView tkSize;//tk
    private TextView teacherName;//老师
    private ProgressBar teacherProgress;//老师
    private TextView teacherSize;//老师
    private TextView videoName;
    /**
     * Every TextDownTaskInfo that got a progress listener from this fragment, so onDestroy can set
     * each listener back to null. Being a set, re-adding the same info on each refresh keeps one
     * entry per equal object.
     */
    private final Set<TextDownTaskInfo> listenedTaskInfos = new HashSet<>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_cacheing;
    }

    @Override
    public void initDataBeforeView() {

    }

    /**
     * Looks up every view once. Divider ids run view_cutline1 to view_cutline6 in the order class,
     * video, mock, exchange PDF, tk, teacher, which is the order updateSectionVisibility checks
     * the rows in.
     */
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        stateLayout = FBIF(R.id.state_layout);
        videoName = FBIF(R.id.tv_video_cache_name);
        videoSize = FBIF(R.id.tv_video_cache_size);
        videoProgress = FBIF(R.id.pb_video_cache_progress);
        videoLayout = FBIF(R.id.rl_video_layout);
        classCutline = FBIF(R.id.view_cutline1);
        videoCutline = FBIF(R.id.view_cutline2);
        mockCutline = FBIF(R.id.view_cutline3);
        exchangePdfCutline = FBIF(R.id.view_cutline4);
        tkCutline = FBIF(R.id.view_cutline5);
        teacherCutline = FBIF(R.id.view_cutline6);

        className = FBIF(R.id.tv_class_cache_name);
        classSize = FBIF(R.id.tv_class_cache_size);
        classProgress = FBIF(R.id.pb_class_cache_progress);
        classLayout = FBIF(R.id.rl_class_layout);
        contentLayout = FBIF(R.id.ll_content);
        mockName = FBIF(R.id.tv_mock_cache_name);
        mockSize = FBIF(R.id.tv_mock_cache_size);
        mockProgress = FBIF(R.id.pb_mock_cache_progress);
        mockLayout = FBIF(R.id.rl_mock_layout);

        teacherName = FBIF(R.id.tv_teacher_cache_name);
        teacherSize = FBIF(R.id.tv_teacher_cache_size);
        teacherProgress = FBIF(R.id.pb_teacher_cache_progress);
        teacherLayout = FBIF(R.id.rl_teacher_layout);

        exchangePdfName = FBIF(R.id.tv_exchange_pdf_cache_name);
        exchangePdfSize = FBIF(R.id.tv_exchange_pdf_cache_size);
        exchangePdfProgress = FBIF(R.id.pb_exchange_pdf_cache_progress);
        exchangePdfLayout = FBIF(R.id.rl_exchange_pdf_layout);

        tkName = FBIF(R.id.tv_tk_cache_name);
        tkSize = FBIF(R.id.tv_tk_cache_size);
        tkProgress = FBIF(R.id.pb_tk_cache_progress);
        tkLayout = FBIF(R.id.rl_tk_layout);
    }

    /**
     * All six rows start hidden. refreshCaches is the only place that shows a row, and only when
     * it finds a task for it, so an empty row never appears before the first refresh.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        classLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        mockLayout.setVisibility(View.GONE);
        exchangePdfLayout.setVisibility(View.GONE);
        tkLayout.setVisibility(View.GONE);
        teacherLayout.setVisibility(View.GONE);
    }

    /**
     * Registers a DuiaDown progress callback keyed by this class's name. onDestroy removes it with
     * the same key.
     */
    @Override
    public void initDataAfterView() {
        //下载进度监听
        DuiaDownManager.getInstance().addCallback(CacheingFragment.class.getName(), new DownCallback() {
            @Override
            public void callback() {
                // The callback thread is not assumed to be the main thread. Both refresh steps
                // touch views, so they are posted to the main looper and run in order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCaches();
                        updateSectionVisibility();
                    }
                });

            }
        });

    }

    /**
     * Refreshing on every resume picks up downloads that changed while another screen was in
     * front. Posting through stateLayout runs the work on the UI thread after the current message
     * finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        stateLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshCaches();
                updateSectionVisibility();
            }
        });
    }

    /**
     * Refreshes each time the fragment becomes visible to the user, for example when its page is
     * selected. A false hint does no work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshCaches();
                    updateSectionVisibility();
                }
            });
        }
    }

    /**
     * The fragment itself handles clicks on all six rows through onClick.
     */
    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(videoLayout, this);
        ViewClickHelper.setOnClickListener(classLayout, this);
        ViewClickHelper.setOnClickListener(mockLayout, this);
        ViewClickHelper.setOnClickListener(exchangePdfLayout, this);
        ViewClickHelper.setOnClickListener(tkLayout, this);
        ViewClickHelper.setOnClickListener(teacherLayout, this);
    }

    /**
     * Dispatches on the clicked view's id. The video row opens the video downloading screen
     * through VideoTransferHelper. The other five rows first call TextDownManager.clearTasks, then
     * open MyClassCacheDownloadingActivity. The courseware row sends no extra, and each of the
     * other four sends its own boolean extra (isMockCWare, isExchangePdf, isTkPdf, isTeacherPdf),
     * set to true.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_video_layout) {//视频
            VideoTransferHelper.getInstance().jumpVideoDowningActivity();
        } else if (i == R.id.rl_class_layout) {//课件
            TextDownManager.clearTasks();
            startActivity(new Intent(getActivity(), MyClassCacheDownloadingActivity.class));
        } else if (i == R.id.rl_mock_layout) {//模考
            TextDownManager.clearTasks();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isMockCWare", true);
            startActivity(intent);
        } else if (i == R.id.rl_exchange_pdf_layout) {//交换pdf
            TextDownManager.clearTasks();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isExchangePdf", true);
            startActivity(intent);
        } else if (i == R.id.rl_tk_layout) {//tk
            TextDownManager.clearTasks();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isTkPdf", true);
            startActivity(intent);
        } else if (i == R.id.rl_teacher_layout) {//老师
            TextDownManager.clearTasks();
            Intent intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isTeacherPdf", true);
            startActivity(intent);
        }
    }


    /**
     * EventBus delivers this on the main thread because of ThreadMode.MAIN, so both refresh steps
     * run directly here, with no post needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursewareDownEvent event) {
        refreshCaches();
        updateSectionVisibility();
    }


    /**
     * Builds the whole row state from scratch on each call. DuiaDown tasks feed the courseware,
     * teacher and video rows. TextDownBean rows feed the mock and exchange PDF rows, and are the
     * fallback for courseware and teacher. The tk row reads TextDownTaskInfo rows directly. For
     * each row it sets the has* flag, the visibility, and, when lengths are known, the name, size
     * text and progress.
     */
    private void refreshCaches() {
        // Copies the map values into a new list, so the sort below reorders this list and not the
        // shared task map.
        List<DownTaskEntity> taskEntities = new ArrayList<>(DuiaDownData.getDownTasks().values());

        // Sorting by ascending id means each "first one found" slot below holds the lowest-id
        // task. For example, ids 9 and 3 are visited as 3, then 9. Long.compare avoids the
        // overflow that subtracting two longs could cause.
        Collections.sort(taskEntities, new Comparator<DownTaskEntity>() {  //按id升序排序
            @Override
            public int compare(DownTaskEntity lhs, DownTaskEntity rhs) {
                return Long.compare(lhs.getId(), rhs.getId());
            }
        });

        //课件缓存
        DownTaskEntity firstTextTask = null;  //查找出 未下完文本；已下完文本；等待下载文本；正在下载文本；
        DownTaskEntity doneTextTask = null;
        DownTaskEntity pendingTextTask = null;
        DownTaskEntity loadingTextTask = null;
        // 视频缓存
        DownTaskEntity firstVideoTask = null;
        DownTaskEntity doneVideoTask = null;
        DownTaskEntity pendingVideoTask = null;
        DownTaskEntity loadingVideoTask = null;
        //老师讲义
        DownTaskEntity firstClassTask = null;
        DownTaskEntity doneClassTask = null;
        DownTaskEntity pendingClassTask = null;
        DownTaskEntity loadingClassTask = null;

        // Each task lands in at most one slot. Its status picks the slot and its type picks the
        // group. A slot keeps only the first task that reaches it, and tasks with any other status
        // are skipped. For example, two status-200 tasks of downType 40 with ids 4 and 7 leave
        // loadingClassTask set to id 4.
        for (DownTaskEntity task : taskEntities) {

            if (task.getStatus() == 100) {
                if (task.getDownType() == 40) {//老师讲义  已下完
                    if (doneClassTask == null) {
                        doneClassTask = task;
                    }
                } else if (task.getDownType() == 99 && task.getClassArg1() == 3) {//视频
                    if (doneVideoTask == null) {
                        doneVideoTask = task;
                    }
                } else {
                    if (doneTextTask == null) {
                        doneTextTask = task;
                    }
                }

            } else if (task.getStatus() == 300) {

                if (task.getDownType() == 40) {//老师讲义  等待下载
                    if (pendingClassTask == null) {
                        pendingClassTask = task;
                    }
                } else if (task.getDownType() == 99 && task.getClassArg1() == 3) {//视频
                    if (pendingVideoTask == null) {
                        pendingVideoTask = task;
                    }
                } else {
                    if (pendingTextTask == null) {
                        pendingTextTask = task;
                    }
                }
            } else if (task.getStatus() == 500 || task.getStatus() == 13) {//未下完

                if (task.getDownType() == 40) {//老师讲义  未下完文本
                    if (firstClassTask == null) {
                        firstClassTask = task;
                    }
                } else if (task.getDownType() == 99 && task.getClassArg1() == 3) {//视频
                    if (firstVideoTask == null) {
                        firstVideoTask = task;
                    }
                } else {
                    if (firstTextTask == null) {
                        firstTextTask = task;
                    }
                }
            } else if (task.getStatus() == 200) {

                if (task.getDownType() == 40) {//老师讲义  正在下载
                    if (loadingClassTask == null) {
                        loadingClassTask = task;
                    }
                } else if (task.getDownType() == 99 && task.getClassArg1() == 3) {//视频
                    if (loadingVideoTask == null) {
                        loadingVideoTask = task;
                    }
                } else {
                    if (loadingTextTask == null) {
                        loadingTextTask = task;
                    }
                }
            }
        }
        //课件缓存
        DownTaskEntity directTask = null;
        // Priority is loading, then done, then pending, then the first* slot. For example, with a
        // done task id 2 and a pending task id 9, the done task is shown even though both exist.
        if (loadingTextTask != null) {//如果课件处于下载中状态
            directTask = loadingTextTask;
        } else if (doneTextTask != null) {//如果课件处于已下完状态
            directTask = doneTextTask;
        } else if (pendingTextTask != null) {//如果处于等待下载队列
            directTask = pendingTextTask;
        } else if (firstTextTask != null) {//如果处于未下完
            directTask = firstTextTask;
        }
        // One DAO instance serves every TextDownBean query below: the courseware fallback, mock,
        // exchange PDF and the teacher fallback.
        TextDownBeanDao textDownBeanDao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();
        if (directTask != null) {
            hasClassCache = true;
            classLayout.setVisibility(View.VISIBLE);
            className.setText(directTask.getCourseName());
            //如果任务总长度大于0，则刷新进度
            if (directTask.getEnd() > 0) {
                DecimalFormat df = new DecimalFormat("#0.0");
                // Bytes are divided by 1024 twice and formatted to one decimal place. For example,
                // start 5242880 and end 10485760 give "5.0M/10.0M".
                String startsize = df.format((double) directTask.getStart() / 1024 / 1024);
                String endsize = df.format((double) directTask.getEnd() / 1024 / 1024);
                String size = startsize + "M/" + endsize + "M";
                classSize.setText(size);
                // The int cast truncates: 5242880 / 10485760 gives 50. A ratio of 0.999 gives 99,
                // so 100 appears only when start reaches end.
                int percent = (int) ((double) directTask.getStart() / directTask.getEnd() * 100);
                classProgress.setProgress(percent);//设置进度
            }
        } else {
            // This fallback runs only when no DuiaDown text task was found. It reads TextDownBean
            // rows with DownState.notEq(1) and DownType 0 or 1, and only the first row returned is
            // used.
            TextDownBean textDownBean = null;
            // Boxed list of the two DownType values 0 and 1, used by the in() condition.
            List<Integer> downloadTypes = new ArrayList<Integer>();
            downloadTypes.add(0);
            downloadTypes.add(1);
            List<TextDownBean> list = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.in(downloadTypes)).list();
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                textDownBean = list.get(0);
            }
            if (textDownBean != null) {
                hasClassCache = true;
                classLayout.setVisibility(View.VISIBLE);
                // The in-memory task info is found by the bean's file path. If none is found, the
                // row is still shown, but its name, size and progress are left as they were.
                final TextDownTaskInfo taskInfo = TextDownManager.getInstance().findByFilepath(textDownBean.getFilePath());
                int percent = 0;
                if (taskInfo != null) {
                    if (taskInfo.getTotalLength() > 0) {
                        // The total-length guard leaves percent at 0 rather than dividing by zero.
                        // The size text is still written, for example "0.0M/0.0M".
                        percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                    }
                    DecimalFormat df = new DecimalFormat("#0.0");
                    String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                    String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                    String size = startsize + "M/" + endsize + "M";
                    classSize.setText(size);
                    classProgress.setProgress(percent);
                    className.setText(taskInfo.getFileName());
                    // Recorded before attaching the listener, so onDestroy can detach it even if
                    // no progress event ever arrives.
                    listenedTaskInfos.add(taskInfo);
                    // setListener installs this fragment's listener on the task info. Only
                    // onProgress updates the UI; the other callbacks do nothing beyond their base
                    // behaviour.
                    taskInfo.setListener(new TextDownListener() {
                        @Override
                        public void onProgress(long progress, long max) {
                            // The progress and max arguments are ignored. The text and bar are
                            // recomputed from taskInfo's current and total lengths, using the same
                            // zero-total guard as the first fill.
                            int percent = 0;
                            if (taskInfo.getTotalLength() > 0) {
                                percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                            }
                            DecimalFormat df = new DecimalFormat("#0.0");
                            String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                            String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                            String size = startsize + "M/" + endsize + "M";
                            classSize.setText(size);
                            classProgress.setProgress(percent);
                            className.setText(taskInfo.getFileName());
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(Object object) {
                        }

                        @Override
                        public void onPause() {

                        }


                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
            } else {
                // With neither a DuiaDown task nor a matching bean, the courseware row and its
                // divider are both hidden.
                hasClassCache = false;
                classLayout.setVisibility(View.GONE);
                classCutline.setVisibility(View.GONE);
            }
        }

        //模考缓存信息
        TextDownBean textDownBean = null;
        List<TextDownBean> list = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(2)).list();
        if (StringUtils2.isNotEmpty(list)) {
            textDownBean = list.get(0);
        }
        if (textDownBean != null) {
            hasMockCache = true;
            mockLayout.setVisibility(View.VISIBLE);
            // Same lookup and display as the courseware fallback. The row stays visible even when
            // no task info matches the file path.
            final TextDownTaskInfo taskInfo = TextDownManager.getInstance().findByFilepath(textDownBean.getFilePath());

            if (taskInfo != null) {
                int percent = 0;
                if (taskInfo.getTotalLength() > 0) {
                    percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                }
                DecimalFormat df = new DecimalFormat("#0.0");
                String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                String size = startsize + "M/" + endsize + "M";
                mockSize.setText(size);
                mockProgress.setProgress(percent);
                mockName.setText(taskInfo.getFileName());
                listenedTaskInfos.add(taskInfo);
                // The listener keeps the mock row in step with the download, reading lengths from
                // taskInfo rather than from the callback arguments.
                taskInfo.setListener(new TextDownListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        int percent = 0;
                        if (taskInfo.getTotalLength() > 0) {
                            percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                        }
                        DecimalFormat df = new DecimalFormat("#0.0");
                        String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                        String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                        String size = startsize + "M/" + endsize + "M";
                        mockSize.setText(size);
                        mockProgress.setProgress(percent);
                        mockName.setText(taskInfo.getFileName());
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(Object object) {
                    }

                    @Override
                    public void onPause() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        } else {
            // No matching bean hides the mock row and its divider. updateSectionVisibility then
            // also leaves this divider alone, because hasMockCache is false.
            hasMockCache = false;
            mockLayout.setVisibility(View.GONE);
            mockCutline.setVisibility(View.GONE);
        }

        //交换pdf缓存
        TextDownBean textDownBean1 = null;
        List<TextDownBean> list1 = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(3)).list();
        if (StringUtils2.isNotEmpty(list1)) {
            textDownBean1 = list1.get(0);
        }
        if (textDownBean1 != null) {
            hasExchangePdfCache = true;
            exchangePdfLayout.setVisibility(View.VISIBLE);
            final TextDownTaskInfo taskInfo = TextDownManager.getInstance().findByFilepath(textDownBean1.getFilePath());

            if (taskInfo != null) {
                int percent = 0;
                if (taskInfo.getTotalLength() > 0) {
                    percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                }
                DecimalFormat df = new DecimalFormat("#0.0");
                String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                String size = startsize + "M/" + endsize + "M";
                exchangePdfSize.setText(size);
                exchangePdfProgress.setProgress(percent);
                exchangePdfName.setText(taskInfo.getFileName());
                listenedTaskInfos.add(taskInfo);
                // Same listener pattern as the mock row, writing to the exchange PDF views.
                taskInfo.setListener(new TextDownListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        int percent = 0;
                        if (taskInfo.getTotalLength() > 0) {
                            percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                        }
                        DecimalFormat df = new DecimalFormat("#0.0");
                        String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                        String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                        String size = startsize + "M/" + endsize + "M";
                        exchangePdfSize.setText(size);
                        exchangePdfProgress.setProgress(percent);
                        exchangePdfName.setText(taskInfo.getFileName());
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(Object object) {
                    }

                    @Override
                    public void onPause() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        } else {
            hasExchangePdfCache = false;
            exchangePdfLayout.setVisibility(View.GONE);
            exchangePdfCutline.setVisibility(View.GONE);
        }

        //tk缓存信息
        List<TextDownTaskInfo> tkTaskInfoList = TextDownDbManager.getInstance().getDaoSession().getTextDownTaskInfoDao().queryBuilder().where(TextDownTaskInfoDao.Properties.DownType.eq(4)).list();
        if (StringUtils2.isNotEmpty(tkTaskInfoList)) {
            hasTkCache = true;
            tkLayout.setVisibility(View.VISIBLE);
            final TextDownTaskInfo taskInfo = tkTaskInfoList.get(0);
            if (taskInfo != null) {
                int percent = 0;
                if (taskInfo.getTotalLength() > 0) {
                    percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                }
                DecimalFormat df = new DecimalFormat("#0.0");
                String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                String size = startsize + "M/" + endsize + "M";
                tkSize.setText(size);
                tkProgress.setProgress(percent);
                // Appending "" turns the sku name into a String. A null name is shown as the text
                // "null".
                tkName.setText(taskInfo.getSkuName() + "");
                listenedTaskInfos.add(taskInfo);
                // The listener is attached to the info object loaded from the database query
                // above.
                taskInfo.setListener(new TextDownListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        int percent = 0;
                        if (taskInfo.getTotalLength() > 0) {
                            percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                        }
                        DecimalFormat df = new DecimalFormat("#0.0");
                        String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                        String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                        String size = startsize + "M/" + endsize + "M";
                        tkSize.setText(size);
                        tkProgress.setProgress(percent);
                        tkName.setText(taskInfo.getSkuName() + "");
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(Object object) {
                    }

                    @Override
                    public void onPause() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        } else {
            // With no tk info, both the tk row and its divider are hidden.
            hasTkCache = false;
            tkLayout.setVisibility(View.GONE);
            tkCutline.setVisibility(View.GONE);
        }

        // directTask is reused for the teacher row, with the same loading, done, pending, first
        // priority applied to the downType 40 slots.
        directTask = null;
        if (loadingClassTask != null) {//如果处于下载中状态
            directTask = loadingClassTask;
        } else if (doneClassTask != null) {//如果处于已下完状态
            directTask = doneClassTask;
        } else if (pendingClassTask != null) {//如果处于等待下载队列
            directTask = pendingClassTask;
        } else if (firstClassTask != null) {//如果处于未下完
            directTask = firstClassTask;
        }

        if (directTask != null) {//老师录屏
            hasTeacherCache = true;
            teacherLayout.setVisibility(View.VISIBLE);
            // The teacher row takes the course name from the DuiaDown task. Size and progress are
            // updated only when getEnd() is positive, as on the courseware row.
            teacherName.setText(directTask.getCourseName());
            //如果任务总长度大于0，则刷新进度
            if (directTask.getEnd() > 0) {
                DecimalFormat df = new DecimalFormat("#0.0");
                String startsize = df.format((double) directTask.getStart() / 1024 / 1024);
                String endsize = df.format((double) directTask.getEnd() / 1024 / 1024);
                String size = startsize + "M/" + endsize + "M";
                teacherSize.setText(size);
                int percent = (int) ((double) directTask.getStart() / directTask.getEnd() * 100);
                teacherProgress.setProgress(percent);//设置进度
            }
        } else {
            textDownBean = null;
            // Teacher fallback when no downType 40 DuiaDown task exists: the first bean whose
            // DownState is not 1 and whose DownType is 6.
            List<TextDownBean> list6 = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(6)).list();
            if (StringUtils2.isNotEmpty(list6)) {
                textDownBean = list6.get(0);
            }
            if (textDownBean != null) {
                hasTeacherCache = true;
                teacherLayout.setVisibility(View.VISIBLE);
                final TextDownTaskInfo taskInfo = TextDownManager.getInstance().findByFilepath(textDownBean.getFilePath());
                int percent = 0;
                if (taskInfo != null) {
                    if (taskInfo.getTotalLength() > 0) {
                        percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                    }
                    DecimalFormat df = new DecimalFormat("#0.0");
                    String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                    String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                    String size = startsize + "M/" + endsize + "M";
                    teacherSize.setText(size);
                    teacherProgress.setProgress(percent);
                    teacherName.setText(taskInfo.getFileName());
                    listenedTaskInfos.add(taskInfo);
                    // Same listener pattern as the courseware fallback, writing to the teacher
                    // views.
                    taskInfo.setListener(new TextDownListener() {
                        @Override
                        public void onProgress(long progress, long max) {
                            int percent = 0;
                            if (taskInfo.getTotalLength() > 0) {
                                percent = (int) ((double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100);//设置进度
                            }
                            DecimalFormat df = new DecimalFormat("#0.0");
                            String startsize = df.format((double) taskInfo.getCurrentLength() / 1024 / 1024);
                            String endsize = df.format((double) taskInfo.getTotalLength() / 1024 / 1024);
                            String size = startsize + "M/" + endsize + "M";
                            teacherSize.setText(size);
                            teacherProgress.setProgress(percent);
                            teacherName.setText(taskInfo.getFileName());
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete(Object object) {
                        }

                        @Override
                        public void onPause() {

                        }


                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
            } else {
                // With no source at all, only the teacher row is hidden. Its divider is not
                // changed here.
                hasTeacherCache = false;
                teacherLayout.setVisibility(View.GONE);
            }
        }

        // directTask is reused a third time for the video group, with the same status priority.
        directTask = null;
        if (loadingVideoTask != null) {//如果处于下载中状态
            directTask = loadingVideoTask;
        } else if (doneVideoTask != null) {//如果处于已下完状态
            directTask = doneVideoTask;
        } else if (pendingVideoTask != null) {//如果处于等待下载队列
            directTask = pendingVideoTask;
        } else if (firstVideoTask != null) {//如果处于未下完
            directTask = firstVideoTask;
        }

        if (directTask != null) {
            hasVideoCache = true;
            videoLayout.setVisibility(View.VISIBLE);
            // The video row shows the task's sku name, where the courseware and teacher rows show
            // the course name.
            videoName.setText(directTask.getSkuName());
            //如果任务总长度大于0，则刷新进度
            if (directTask.getEnd() > 0) {
                DecimalFormat df = new DecimalFormat("#0.0");
                String startsize = df.format((double) directTask.getStart() / 1024 / 1024);
                String endsize = df.format((double) directTask.getEnd() / 1024 / 1024);
                String size = startsize + "M/" + endsize + "M";
                videoSize.setText(size);
                int percent = (int) ((double) directTask.getStart() / directTask.getEnd() * 100);
                videoProgress.setProgress(percent);//设置进度
            }
        } else {
            // Video has no TextDown fallback, so without a DuiaDown video task the row and its
            // divider are hidden.
            hasVideoCache = false;
            videoLayout.setVisibility(View.GONE);
            videoCutline.setVisibility(View.GONE);
        }

    }

    //更新界面
    private void updateSectionVisibility() {
        //判断此时有无缓存
        if (!hasClassCache && !hasVideoCache && !hasMockCache && !hasExchangePdfCache && !hasTkCache && !hasTeacherCache) {
            contentLayout.setVisibility(View.GONE);
            if (!stateLayout.isEmpty()) {
                stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", null, null);
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // showContent is called only on the change from another state, so repeated refreshes
            // with data do not re-trigger it.
            if (!stateLayout.isContent()) {
                stateLayout.showContent();
            }
            // isShown is true only when the row and all its ancestors are visible. Rows hidden in
            // refreshCaches are therefore skipped here, and a row is handled only when its flag is
            // also set.
            if (hasClassCache && classLayout.isShown()) {
                classLayout.setVisibility(View.VISIBLE);
                // A row's divider is shown only if some row listed after it also has a cache. This
                // keeps a divider from hanging under the last visible row. The teacher row, which
                // is last, never gets one. A divider with no cached row after it is hidden
                // again.
                classCutline.setVisibility(hasVideoCache || hasMockCache || hasExchangePdfCache || hasTkCache || hasTeacherCache ? View.VISIBLE : View.GONE);
            }

            // Video divider example: with video and tk cached and the rest empty, hasTkCache keeps
            // this divider visible.
            if (hasVideoCache && videoLayout.isShown()) {
                videoLayout.setVisibility(View.VISIBLE);
                videoCutline.setVisibility(hasMockCache || hasExchangePdfCache || hasTkCache || hasTeacherCache ? View.VISIBLE : View.GONE);
            }

            // Mock divider: visible only if exchange PDF, tk or teacher has a cache.
            if (hasMockCache && mockLayout.isShown()) {
                mockLayout.setVisibility(View.VISIBLE);
                mockCutline.setVisibility(hasExchangePdfCache || hasTkCache || hasTeacherCache ? View.VISIBLE : View.GONE);
            }

            // Exchange PDF divider: visible only if tk or teacher has a cache. For example, with
            // exchange PDF and mock cached only, it is hidden.
            if (hasExchangePdfCache && exchangePdfLayout.isShown()) {
                exchangePdfLayout.setVisibility(View.VISIBLE);
                exchangePdfCutline.setVisibility(hasTkCache || hasTeacherCache ? View.VISIBLE : View.GONE);

            }


            // The tk divider depends only on the teacher row, the one row listed after it.
            if (hasTkCache && tkLayout.isShown()) {
                tkLayout.setVisibility(View.VISIBLE);
                tkCutline.setVisibility(hasTeacherCache ? View.VISIBLE : View.GONE);
            }

            // The teacher row is last, so no divider is set for it here.
            if (hasTeacherCache && teacherLayout.isShown()) {
                teacherLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes what this fragment registered. It removes the DuiaDown callback under the same key
     * used when adding it, and sets each tracked task info's listener to null so the download
     * objects stop calling into this fragment's views. It then empties the set before calling
     * super.
     */
    @Override
    public void onDestroy() {
        DuiaDownManager.getInstance().removeCallback(CacheingFragment.class.getName());
        for (TextDownTaskInfo taskInfo : listenedTaskInfos) {
            taskInfo.setListener(null);
        }
        listenedTaskInfos.clear();
        super.onDestroy();
    }
}
