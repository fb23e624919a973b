/*
 * Shows one class's downloaded items in a list with a header row, sends taps to the matching
 * viewer, and handles edit-mode, reset and delete events. The fragment reads classId, classImg and
 * isTeacherPdf from its arguments. It builds a DownedPresenter that reports back through
 * showRecords, and asks it for records in initListener and again after each deletion. showRecords
 * uses the first record to decide whether the header stays, and stores class info built from it in
 * OfflineFrameHelper and PrivacyCheckHelper. Video items play through VideoTransferHelper with
 * saved progress and a JSON stats bean, whose callback feeds videoPolling.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.DownloadedAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DownedPresenter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.frame.AccountManager;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.ai_class.VideoPollingPost;
import com.evdanix.module_frame.ai_class.VideoTJByCourseExtrainfoBean;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.module_frame.offline.OffLineClassInfo;
import com.evdanix.module_frame.offline.OfflineCallBack;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.module_frame.offline.OfflineVideoRecord;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.IntentHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.callback.ClassVideoCallback;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：班级全部内容
 */
public class MyClassRecordFragment extends DFragment implements ClassRecordView {
    /**
     * Header row holding controlLayout; showRecords adds or removes it from the list, so whether
     * it is present depends on the last records shown.
     */
    private View headerView;
    /**
     * 下载列表
     */
    private ListView downloadListView;
    private DownloadedAdapter adapter;
    /**
     * Built from the first record of a non-empty refresh when teacherPdf is false, and kept across
     * later refreshes, including empty ones.
     */
    private OffLineClassInfo classInfo;
    /**
     * 前置页面带来的classId
     */
    private int classId = 0;
    private String classImage;
    private DownedPresenter presenter;
    /**
     * When true, showRecords always removes the header and never rebuilds classInfo.
     */
    private boolean teacherPdf;
    /**
     * 预留进入班级按钮
     */
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;
    /**
     * Created on the first video play and reused for every later play in this fragment.
     */
    private VideoPollingPost videoPolling;
    private ProgressFrameLayout stateLayout;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_downloaded;
    }

    @Override
    public void initDataBeforeView() {
        // Without arguments, classId stays 0, classImage stays null and teacherPdf stays false.
        if (getArguments() != null) {
            Bundle value = getArguments();
            classId = value.getInt("classId");
            classImage = value.getString("classImg");
            teacherPdf = value.getBoolean("isTeacherPdf");
        }
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        downloadListView = FBIF(R.id.lv_download);
        stateLayout = FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        // The list is passed as parent with attachToRoot false, so the header gets list layout
        // params without being attached; it is also added before setAdapter.
        headerView = LayoutInflater.from(activity).inflate(R.layout.offline_item_downloading_top_layout, downloadListView, false);
        bindHeaderView(headerView);
        downloadListView.addHeaderView(headerView);
        //adapter
        adapter = new DownloadedAdapter(activity);
        downloadListView.setAdapter(adapter);
        //预留进入班级按钮
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // The presenter takes this fragment as its ClassRecordView, so its results arrive through
        // showRecords.
        presenter = new DownedPresenter(this);
    }

    private void bindHeaderView(View topView) {
        controlLayout = topView.findViewById(R.id.rl_download_control_layout);
        controlIcon = topView.findViewById(R.id.iv_download_control);
        controlText = topView.findViewById(R.id.tv_download_control);
        controlText.setText(StringUtils2.getStringById(R.string.offline_cache_addmore));
        controlIcon.setImageResource(R.drawable.offline_cache_addmore);
    }

    @Override
    public void initListener() {
        // controlLayout, presenter and adapter must already be set by bindHeaderView,
        // initDataAfterView and initView, or these calls throw NullPointerException.
        ViewClickHelper.setClickListener(controlLayout, this);
        //拿数据
        presenter.refreshDowned(String.valueOf(classId), teacherPdf);
        //下载列表点击跳转播放页
        adapter.setItemClickListener(new DownloadedAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, ClassDownedBean classDowned) {
                if (classDowned == null) {
                    return;
                }
                // Types 10 and 20 share the record viewer. An unlisted type does nothing, and so
                // does a type-99 video whose classArg1 is 3.
                if (classDowned.getDownType() == 20 ||
                        classDowned.getDownType() == 10) {
                    OfflineFrameHelper.getInstance().getCallBack().toRecord(classDowned);
                } else if (classDowned.getDownType() == 40) {
                    //模考
                    OfflineFrameHelper.getInstance().getCallBack().toMockRecord(classDowned);
                } else if (classDowned.getDownType() == 30) {
                    //音频
                    OfflineFrameHelper.getInstance().getCallBack().toAudioPlay(classDowned);
                } else if (classDowned.getDownType() == 99) {
                    //视频
                    if (classDowned.getClassArg1() != 3) {
                        playVideo(classDowned);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header taps are ignored while the adapter is in edit mode. Connectivity is checked here
        // and again in openClassPage, each time with its own message.
        if (v.getId() == R.id.rl_download_control_layout && !adapter.isEditMode()) {
            if (StringUtils2.isNetworkConnected()) {
                openClassPage(classId);
            } else {
                ToastHelper.show("暂无网络连接");
            }
        }
    }

    /**
     * 处理编辑模式、重置和删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(MyClassRecordEventBean event) {
        Log.d("MyClassRecordFragment", "MyClassRecordEventBean" + event.getState());
        switch (event.getState()) {
            case 2: {
                //进入编辑模式
                enterEditMode();
                break;
            }
            case 1: {
                //退出编辑模式
                exitEditMode();
                break;
            }
            case 8: {
                deleteSelected();
                break;
            }
            case 3:
            case 5: {
                resetAdapter();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 删除所有被选中的
     */
    public void deleteSelected() {
        // Nothing is removed from the adapter directly; the list changes only when the refresh
        // below delivers the presenter's new result to showRecords.
        List<ClassDownedBean> records = adapter.getSelectedRecords();
        if (records != null && !records.isEmpty()) {
            //有数据
            Observable.fromIterable(records)
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            //完成
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //重新刷新数据
                                    presenter.refreshDowned(String.valueOf(classId), teacherPdf);
                                }
                            });
                        }
                    })
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            deleteFile((ClassDownedBean) o);
                        }

                        private void deleteFile(ClassDownedBean classDowned) throws Exception {
                            DuiaDownManager.getInstance().delete(classDowned.getFileName());
                        }
                    });
        } else {
            ToastHelper.show("请选择需要删除的内容！");
        }
    }

    /**
     * Hands the reset to the adapter and redraws; used for event states 3 and 5.
     */
    public void resetAdapter() {
        adapter.reset();
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Clearing the selection first means edit mode starts with nothing ticked.
        adapter.clearSelection();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // The selection is also dropped on exit, so a later deleteSelected cannot see items ticked
        // in an earlier edit session.
        adapter.clearSelection();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRecords(List<ClassDownedBean> records) {
        // Only the first record is read for class data; the class fields of the other records are
        // not checked.
        if (records != null && !records.isEmpty()) {
            //有数据
            ClassDownedBean item = records.get(0);
            if (teacherPdf) {
                downloadListView.removeHeaderView(headerView);
            } else {
                int classArg1 = item.getClassArg1();
                // For example, classArg1 2 removes the header here, while 0 or 1 shows the
                // enter-class button.
                if (classArg1 == 1 || classArg1 == 0) {
                    //显示进入班级按钮
                    controlLayout.setVisibility(View.VISIBLE);
                } else {
                    if (downloadListView.getHeaderViewsCount() > 0) {
                        downloadListView.removeHeaderView(headerView);
                    }
                }
                // getClassID must hold a decimal integer or parseInt throws, and skuId is narrowed
                // from long to int. The last argument is true only when classArg1 is 2.
                classInfo = new OffLineClassInfo(Integer.parseInt(item.getClassID()), item.getSkuName(), (int) item.getSkuId(),
                        classImage, item.getClassName(), item.getClassArg1() == 2);
                OfflineFrameHelper.getInstance().setClassInfo(classInfo);
                // A JSON copy is saved under the class id, in addition to the in-memory copy set
                // just above.
                PrivacyCheckHelper.saveClassInfo(new Gson().toJson(classInfo), classInfo.getClassId());
            }
            stateLayout.showContent();
        } else {
            //无数据
            downloadListView.removeHeaderView(headerView);
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
        }
        adapter.setData(records);
        // classInfo survives from an earlier call, so this block can also run after an empty
        // refresh. It re-adds the header removed above when the stored class is not a sit-in
        // lesson.
        if (classInfo != null && !teacherPdf) {
            if (classInfo.isSitInOnLesson()) {
                // The getHeaderViewsCount checks keep the header from being removed twice or added
                // twice.
                if (downloadListView.getHeaderViewsCount() > 0) {
                    downloadListView.removeHeaderView(headerView);
                }
            } else {
                if (downloadListView.getHeaderViewsCount() == 0) {
                    downloadListView.addHeaderView(headerView);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void openClassPage(int classId) {
        // With no callback registered, nothing happens, not even the login prompt.
        OfflineCallBack callBack = OfflineFrameHelper.getInstance().getCallBack();
        if (callBack != null) {
            // A user id of 0 opens login with these extras, and the class page is not opened.
            if (AccountManager.getUserId() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "duiaapp");
                bundle.putString("task", "finish");
                callBack.toLogin(bundle);
                return;
            }
            if (NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
                // The intent is created by IntentHelper from a numeric code, then NEW_TASK and the
                // class id and image extras are set on it before launch.
                Intent intent = IntentHelper.createIntent(61574, null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("classId", classId);
                intent.putExtra("classImg", classImage);
                startActivity(intent);
            } else {
                ToastHelper.show("网络异常");
            }
        }
    }

    private void playVideo(final ClassDownedBean classDowned) {
        if (videoPolling == null) {
            videoPolling = new VideoPollingPost();
        }
        // Registered again on every play under key 120. The callback parses the JSON string back
        // into VideoTJByCourseExtrainfoBean, the same type serialized into the controller below,
        // and passes it with exID to videoPolling.
        VideoTransferHelper.getInstance().setClassVideoTongjiCallback(120, new ClassVideoCallback() {
            @Override
            public void onTongjiV1Listener(String videoTJByCourseExtrainfoBeanStr, long exID, int positionMill, int lengthMill) {
                VideoTJByCourseExtrainfoBean bean = new Gson().fromJson(videoTJByCourseExtrainfoBeanStr, VideoTJByCourseExtrainfoBean.class);
                videoPolling.requestVideo(exID, bean);
            }
        });
        //classBean
        int classId = TextUtils.isEmpty(classDowned.getClassID()) ? 0 : Integer.parseInt(classDowned.getClassID());
        long courseId = classDowned.getCourseId();
        String filePath = classDowned.getFilePath();
        // fileName holds getDownUrl, not the file name, and is later passed to Integer.parseInt,
        // so it must be numeric for playback to start.
        String fileName = classDowned.getDownUrl();
        // Length is in seconds here and multiplied by 1000 for the stats bean, so a 90-second
        // video gives 90000.
        int videoLength = DateUtils2.toSeconds(classDowned.getVideo_length());
        OfflineVideoRecord record = null;
        OfflineCallBack offlineCallBack = OfflineFrameHelper.getInstance().getCallBack();
        if (offlineCallBack != null) {
            // Progress is looked up by class, course and the account's skuId cast to int. Without
            // a callback or a record, playback starts at 0 with max progress 0.
            record = offlineCallBack.findVideoRecordById(classId, courseId, (int) AccountManager.getSkuId());
        }
        int timelen = 0;
        int timeSecond = 0;
        if (record != null) {
            timelen = record.getLastProgress();
            timeSecond = record.getLastMaxProgress();
        }
        CourseExtraInfoBean bean = null;
        // Custom JSON is optional. When it is empty, bean stays null, the stats bean gets null
        // extra info and the course name falls back.
        if (StringUtils2.isNotEmpty(classDowned.getCustomJson())) {
            bean = new Gson().fromJson(classDowned.getCustomJson(), CourseExtraInfoBean.class);
        }
        //事件
        VideoTJByCourseExtrainfoBean courseXTJBean = new VideoTJByCourseExtrainfoBean(
                classDowned.getClassArg1() == 2 ? 1 : -1,
                classDowned.getCourseName(), classDowned.getChapterName(), classId,
                classDowned.getClassArg1() == 2 ? 1 : 0,
                courseId, Integer.parseInt(fileName), 99, videoLength * 1000, timeSecond, bean);
        //准备播放页需要的model 注意传入duiacourseId
        String courseName = bean != null ? bean.getScheduleLectureName() : null;
        if (!StringUtils2.isNotEmpty(courseName)) {
            courseName = classDowned.getCourseName();
        }
        // The download entity is found by file name and its column2 supplies the id passed on; the
        // id stays empty when no entity is found.
        DownTaskEntity downEntity = DuiaDownData.getDownEntity(classDowned.getFileName());
        String duiaCourseId = "";
        if (downEntity != null) {
            duiaCourseId = downEntity.getColumn2();
        }
        // The start position is the saved last progress in timelen, while the saved max progress
        // only goes into the stats JSON.
        VideoCustomController videoCustomController = new VideoCustomController(
                courseId,
                courseName,
                videoLength,
                timelen,
                3,
                filePath,
                duiaCourseId,
                new Gson().toJson(courseXTJBean));
        VideoTransferHelper.getInstance().gotoVideoPlay(videoCustomController);
    }
}
