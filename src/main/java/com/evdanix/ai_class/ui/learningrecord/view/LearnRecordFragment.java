/*
 * Shows one of four learning-record lists, chosen by the "intent_int_index" argument: watched
 * videos (0), uploaded videos (1), question-bank attempts (2) or discussion posts (3). Loading
 * goes through LearnRecordPresenter, and the results come back through the LearnRecordView
 * callbacks, where showRecords fills or refreshes the adapter on the UI thread. Item taps arrive
 * as RecordItemClickEvent on the main thread and branch on the same index and on the record's
 * class. A tap either plays or opens the item directly, or asks the presenter for course details
 * first. Those details then come back through openVideoRecord, openTikuRecord or onUploadResult.
 */
package com.evdanix.ai_class.ui.learningrecord.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.AiClassHelper;
import com.evdanix.ai_class.hepler.LivingVodHelperProxy;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.ai_class.ui.learningrecord.adapter.LearnRecordAdapterNew;
import com.evdanix.ai_class.ui.learningrecord.event.RecordItemClickEvent;
import com.evdanix.ai_class.ui.learningrecord.presenter.LearnRecordPresenter;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.frame.AccountManager;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.qbank_transfer.QbankTag;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.StatisticsHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnRecordFragment extends DFragment implements LearnRecordView {
    private RecyclerView recordRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Tab selector fixed in initDataBeforeView; any value other than 0 to 3 loads nothing and
     * ignores every click.
     */
    private int index;
    /**
     * Created on the first non-null result; later results replace the contents of its data list
     * instead of creating a new adapter.
     */
    private LearnRecordAdapterNew adapter;
    private LearnRecordPresenter presenter;
    /**
     * Shared dialog, created dismissible. It is shown on resume for tab 0 and before the video and
     * upload requests, and hidden in showRecords, openVideoRecord and onUploadResult.
     */
    ProgressDialog progressDialog;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_banji_learning_record;
    }

    @Override
    public void initDataBeforeView() {
        // Requires the fragment to have been given arguments; if the key is absent, Bundle.getInt
        // returns 0, so the video tab is used.
        index = getArguments().getInt("intent_int_index");
        presenter = new LearnRecordPresenter(this);
        progressDialog = new ProgressDialog();
        progressDialog.setDismissible(true);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        recordRecyclerView = (RecyclerView) FBIF(R.id.rv_learning_record);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        smartRefreshLayout = (SmartRefreshLayout) FBIF(R.id.smartrl);
        initStateView(R.id.loading_layout);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a network the refresh header must still be closed by finishRefresh,
                // otherwise the spinner would keep running.
                if (NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
                    loadRecords();
                } else {
                    ToastHelper.showMessage("请检查网络");
                    finishRefresh();
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the video tab blocks with the dialog on resume. Every resume reloads the list after
        // 800 ms, so returning from a player or paper shows fresh records; the Handler posts to
        // the thread running onResume.
        if (index == 0) {
            progressDialog.show(getChildFragmentManager(), "");
        }
        //延迟加载记录
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, 800);
    }

    /**
     * Dispatches the load for the current tab. User and student ids are narrowed from long to int,
     * so values above the int range would wrap.
     */
    private void loadRecords() {
        if (index == 0) {
            presenter.loadVideoRecords();
        } else if (index == 1) {
            presenter.loadUploadRecords();
        } else if (index == 2) {
            presenter.loadTikuRecords((int) AccountManager.getUserId(), (int) AccountManager.getStudentId());
        } else if (index == 3) {
            int userId = (int) AccountManager.getUserId();
            presenter.loadBbsRecords(userId, 0);
        }
    }

    @Override
    public void showRecords(final List<Object> records) {
        // The dialog is dismissed first. The list work is posted with runOnUiThread, so this
        // callback may be invoked from any thread; getActivity() must still be attached when it
        // is.
        progressDialog.dismiss();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
                // A null list switches to the empty state (2). An empty but non-null list goes to
                // the adapter and simply shows no rows.
                if (records != null) {
                    if (adapter == null) {
                        adapter = new LearnRecordAdapterNew(records, index);
                        recordRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll(records);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    setStateView(2);
                }
            }
        });
    }

    @Override
    public void finishRefresh() {
        // Guards calls that arrive before findView has run or through the refresh listener.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setStateView(int load) {
        // State 2 is replaced by this screen's own empty image and "no learning records" text;
        // every other state is handled by DFragment.
        if (load == 2) {
            state_layout.setEmptyState(R.drawable.ai_v510_ic_def_empty, "暂无学习记录", "", null);
        } else {
            super.setStateView(load);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Tells the presenter the view is going away.
        presenter.detachView();
    }

    @Override
    public void RequestInterfaceAgain() {
        // Reloads the current tab exactly as pull-to-refresh does, but without the network check.
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(RecordItemClickEvent event) {
        Object record = event.getRecord();
        // Order matters. An unknown class means an audited class. A suspended class is blocked.
        // Class type 6 or isShow 1 may only play a local cache. Type 4 is an expired instalment
        // class. Anything else fetches course info online.
        if (index == 0) {//点播
            if (record instanceof VideoRecordingBean) {
                VideoRecordingBean videoRecordingBean = (VideoRecordingBean) record;
                ClassListBean classListBean = AiClassFrameHelper.findClassById(videoRecordingBean.getClassId());
                if (classListBean == null) {
                    ToastHelper.showToast("旁听班级暂不支持");
                } else if (classListBean.getSuspend() == 1) {
                    ToastHelper.showToast("本班级暂时无法进入，请联系教务");
                } else if (classListBean.getType() == 6 || classListBean.getIsShow() == 1) {
                    DownTaskEntity downTaskEntity = null;
                    // Linear scan over all download tasks; the first whose course id matches and
                    // whose class id string equals the record's class id is used.
                    for (DownTaskEntity d : DuiaDownData.getDownTasks().values()) {
                        if (d.getCourseId() == videoRecordingBean.getClassScheduleCourseId().longValue() && d.getClassID().equals("" + videoRecordingBean.
                                getClassId())) {
                            downTaskEntity = d;
                            break;
                        }
                    }
                    if (downTaskEntity != null) {
                        // downType chooses the player: 30 plays the cached audio, 99 hands the
                        // whole task to offline video, and any other value plays a local course
                        // record below.
                        if (downTaskEntity.getDownType() == 30) {
                            //音频缓存
                            AiClassHelper.playAudioCache(classListBean.getClassId(), videoRecordingBean.getClassScheduleCourseId()
                                    , downTaskEntity.getCustomJson(), classListBean.getSkuId(),
                                    downTaskEntity.getClassName(), downTaskEntity.getChapterId(), videoRecordingBean.getChapterName(), downTaskEntity.getChapterOrder
                                            (), downTaskEntity.getVideo_videoLength(), downTaskEntity.getFileName());
                        } else if (downTaskEntity.getDownType() == 99) {
                            //课程--》直接传递缓存对象进入方法
                            AiClassHelper.playVideoOffline(downTaskEntity);
                        } else {
                            //播放本地缓存的课程记录
                            int type = 0;
                            String localUrl = "";
                            // Type 20 plays the file path as is (type 1). Other types use a
                            // record.xml inside the path (type 2). For example, a path "/d/course"
                            // becomes "/d/course/record.xml", while a path already containing
                            // "record.xml" is kept.
                            if (downTaskEntity.getDownType() == 20) {
                                type = 1;
                                localUrl = downTaskEntity.getFilePath();
                            } else {
                                type = 2;
                                if (downTaskEntity.getFilePath().contains("record.xml")) {
                                    localUrl = downTaskEntity.getFilePath();
                                } else {
                                    localUrl = downTaskEntity.getFilePath() + File.separator + "record.xml";
                                }
                            }
                            // The class id string is parsed and passed twice, and skuId is parsed
                            // too; a non-numeric value throws NumberFormatException. The first
                            // flag is true when classArg1 is 2.
                            AiClassFrameHelper.playCourseRecord(downTaskEntity.getClassArg1() == 2, Integer.parseInt(downTaskEntity.getClassID()),
                                    Integer.parseInt(downTaskEntity.getClassID()), (int) downTaskEntity.getCourseId(), downTaskEntity
                                            .getClassName(), downTaskEntity.getChapterName(), downTaskEntity.getCourseName(), null, null,
                                    downTaskEntity
                                    .getColumn2
                                            (), true, type, true, localUrl, new Gson().fromJson(downTaskEntity.getCustomJson(),
                                            CourseExtraInfoBean.class), Integer.parseInt(downTaskEntity.getSkuId()), null);
                        }
                    } else {
                        // No matching cache for a class that only allows cached playback.
                        ToastHelper.showToast("该班级已过期，不能继续学习");
                    }
                } else if (classListBean.getType() == 4) {
                    //分期班已到期
                    ToastHelper.showToast("该班级分期已过期，不能继续学习");
                } else {
                    // The network is checked before showing the dialog, so the dialog never stays
                    // up without a request; openVideoRecord dismisses it.
                    if (!NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
                        ToastHelper.showMessage("请检查网络");
                        return;
                    }
                    //获取课程信息后播放
                    progressDialog.show(getChildFragmentManager(), "");
                    presenter.requestVideoCourseInfo(videoRecordingBean, classListBean.getClassStudentId(), classListBean.getClassTypeId());
                }
            }

        } else if (index == 1) {//上传的点播
            // The network is checked, then the presenter verifies the upload; the answer comes
            // back through onUploadResult, which closes the dialog.
            if (record instanceof UploadBean) {
                if (!NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
                    ToastHelper.showMessage("请检查网络");
                    return;
                }
                //播放已上传点播
                UploadBean uploadBean = (UploadBean) record;
                progressDialog.show(getChildFragmentManager(), "");
                presenter.checkUploadVideo(uploadBean.getCourseId(), uploadBean.getSkuId(), (int) AccountManager.getUserId(), uploadBean);
            }
        } else if (index == 2) {//做题记录
            if (record instanceof TikuRecordBeanV3) {
                TikuRecordBeanV3 tikuRecordBeanV3 = (TikuRecordBeanV3) record;
                //重置sku信息
                AiClassFrameHelper.getInstance().resetTkSkuInfo(tikuRecordBeanV3.getSkuId());
                // Paper types 1 and 9 are blocked when their class (id > 0) is unknown, or is type
                // 6 or isShow 1. Types 3 and 5 need VIP for the sku when the sku id is above 0.
                if (tikuRecordBeanV3.getPaperType() == 1 || tikuRecordBeanV3.getPaperType() == 9) {
                    if (tikuRecordBeanV3.getClassId() > 0) {
                        ClassListBean classListBean = AiClassFrameHelper.findClassById(tikuRecordBeanV3.getClassId());
                        if (classListBean == null) {
                            ToastHelper.showToast("该班级已过期，不能继续学习");
                            return;
                        } else if (classListBean.getType() == 6 || classListBean.getIsShow() == 1) {
                            ToastHelper.showToast("该班级已过期，不能继续学习");
                            return;
                        }
                    }
                } else if (tikuRecordBeanV3.getPaperType() == 3 || tikuRecordBeanV3.getPaperType() == 5) {
                    if (tikuRecordBeanV3.getSkuId() > 0 && !AccountManager.isVip(tikuRecordBeanV3.getSkuId())) {
                        ToastHelper.showMessage("只有本项目的VIP学员才可以学习");
                        return;
                    }
                } else if (tikuRecordBeanV3.getPaperType() == 18) {
                    if (!NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
                        ToastHelper.showMessage("请检查网络");
                        return;
                    }
                    ClassListBean classListBean = AiClassFrameHelper.findClassById(tikuRecordBeanV3.getClassId());
                    if (classListBean == null) {
                        ToastHelper.showToast("该班级已过期，不能继续学习");
                        return;
                    }
                    presenter.requestTikuCourseInfo(tikuRecordBeanV3, classListBean.getClassStudentId(), classListBean.getClassTypeId());
                    return;
                }
                // SKU and subject data are reset before the answer page opens; openTikuRecord
                // repeats the same resets on its path.
                AiClassFrameHelper.getInstance().resetTkSkuInfo(tikuRecordBeanV3.getSkuId());
                AiClassFrameHelper.getInstance().resetTkSubjectData(tikuRecordBeanV3.getSkuId(), null, tikuRecordBeanV3.getSubId());
                openTikuPaper(tikuRecordBeanV3);
            }
        } else if (index == 3) {//讨论
            if (record instanceof BbsRecordBean) {
                BbsRecordBean bbsRecordBean = (BbsRecordBean) record;

                // Class status 0 means expired and is checked before deletion, so an expired class
                // shows the expiry message even for deleted posts.
                if (bbsRecordBean.getClassStatus() == 0) {
                    ToastHelper.showMessage("该班级已过期，不能继续学习");
                    return;
                }
                if(bbsRecordBean.getDelType()!= 0){
                    ToastHelper.showMessage("内容已被删除");
                    return;
                }
                if (!NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
                    ToastHelper.showMessage("请检查网络");
                    return;
                }
                String userid=""+AccountManager.getUserId();
                // By this point delType is 0, and both remaining branches open the same detail
                // page. This branch matches when the creator equals the current user id in string
                // form.
                if(StringUtils2.isNotEmpty(bbsRecordBean.getCreator()) && bbsRecordBean.getCreator().equals(userid)){
                    openBbsDetail(getActivity(), bbsRecordBean);
                    return;
                }
                if(bbsRecordBean.getDelType()==0){
                    openBbsDetail(getActivity(), bbsRecordBean);
                }

            }
        }
    }

    @Override
    public void openTikuRecord
            (TikuRecordBeanV3 UmsStandTestHistoryBean, CourseExtraInfoBean
                    courseExtraInfoBean) {
        // Returns silently when the class is not in the local class list; no dialog was shown on
        // this path, so none needs closing.
        ClassListBean classlistBean = AiClassFrameHelper.findClassById(UmsStandTestHistoryBean.getClassId());
        if (classlistBean == null) return;
        int courseType = AiClassHelper.findCourseType(UmsStandTestHistoryBean.getClassId());
        Map<String, Object> map = AiClassHelper.getQBankParamsMap(courseExtraInfoBean, classlistBean, UmsStandTestHistoryBean.getCourseId());
        AiClassFrameHelper.getInstance().resetTkSkuInfo(UmsStandTestHistoryBean.getSkuId());
        AiClassFrameHelper.getInstance().resetTkSubjectData(UmsStandTestHistoryBean.getSkuId(), null, UmsStandTestHistoryBean.getSubId());
        // Opens the answer page as an AI-class source, with exam points taken from the fetched
        // course info and class parameters from getQBankParamsMap. The map is cast to HashMap for
        // the call.
        AiClassFrameHelper.getInstance().toAnswerPage(
                QbankTag.QBankPaperSource.Companion.getQBANK_SOURCE_AI(),
                UmsStandTestHistoryBean.getDoStatus(),
                AiClassHelper.getExamPointIds(courseExtraInfoBean.getExamPoints()),
                UmsStandTestHistoryBean.getDoUserPaperId(),
                -1L,
                -1,
                UmsStandTestHistoryBean.getClassId(),
                (HashMap) map,
                null,
                -1L,
                "",
                courseType);
    }

    @Override
    public void openVideoRecord(CourseExtraInfoBean
                                        courseExtraInfoBean, VideoRecordingBean
                                        videoRecordingBean) {
        // Dismissed before the null check, so a failed fetch still hides the dialog.
        progressDialog.dismiss();
        if (courseExtraInfoBean == null) {
            return;
        }
        // Course type 95 opens the audio page and types 99 and 96 play by record. Every other type
        // is replay or live, decided by the lesson end time.
        if (courseExtraInfoBean.getType() == 95) {
            //音频回放
            AiClassHelper.setClassAudioList(courseExtraInfoBean, videoRecordingBean);
            AiClassFrameHelper.getInstance().jumpAudioPage(activity);
        } else if (courseExtraInfoBean.getType() == 99 || courseExtraInfoBean.getType() == 96) {
            AiClassHelper.playVideoByRecord(videoRecordingBean, courseExtraInfoBean);
        } else {
            // Class date and end time are joined with a space and parsed as "yyyy-MM-dd HH:mm". An
            // end before the current time means replay; otherwise the live path is used.
            String endDateBack = courseExtraInfoBean.getClassDate() + " " + courseExtraInfoBean.getEndTime();
            long endTime = DateUtils2.parseDate(endDateBack, "yyyy-MM-dd HH:mm");
            if (endTime < TimeHelper.getCurrentTime()) {
                //跳到回放
                if (AiClassHelper.getVideoBean(courseExtraInfoBean.getExtra()) != null && AiClassHelper.getVideoBean(courseExtraInfoBean.getExtra())
                        .getStatus() == 0) {
                    ToastHelper.showToast("本节课不支持回放");
                } else {
                    ClassListBean classListBean = AiClassFrameHelper.findClassById(videoRecordingBean.getClassId());
                    if (classListBean == null) {
                        // An unknown class is replaced by an empty bean, so its defaults feed the
                        // class type, chat flag and sku arguments.
                        classListBean = new ClassListBean();
                    }
                    AiClassFrameHelper.playCourseRecord(videoRecordingBean.getType() == 2, videoRecordingBean.getClassId(),
                            videoRecordingBean.getClassId(), videoRecordingBean.getClassScheduleCourseId().intValue(),
                            videoRecordingBean.getTitle(),
                            videoRecordingBean.getChapterName(), videoRecordingBean.getCourseName(), null, null, String.valueOf(classListBean.getClassTypeId
                                    ()), classListBean.getClassChat() == 1, courseExtraInfoBean.getType(), false, null, courseExtraInfoBean, classListBean
                                    .getSkuId(), null);
                }
            } else {
                // Interview classes of type 2 are sent to the website; other interview types go to
                // the live room.
                if ("INTERVIEW_CLASS".equals(courseExtraInfoBean.getClassType())) {
                    if (courseExtraInfoBean.getType() == 2) {
                        ToastHelper.showToast("请到官网上课");
                    } else {
                        //跳转直播间
                        LivingVodHelperProxy.toMNChapterLiving(videoRecordingBean.getClassId(), videoRecordingBean.getClassScheduleCourseId().intValue(),
                                courseExtraInfoBean);
                    }
                } else {
                    //直播
                    ClassListBean classListBean = AiClassFrameHelper.findClassById(videoRecordingBean.getClassId());
                    if (classListBean == null) {
                        classListBean = new ClassListBean();
                    }
                    // The first flag is true when the record's type is 2; chat is enabled when
                    // classChat is 1.
                    AiClassFrameHelper.playCourseLiving(videoRecordingBean.getType() == 2, videoRecordingBean.getClassId(),
                            videoRecordingBean.getClassId(), videoRecordingBean.getClassScheduleCourseId().intValue(),
                            videoRecordingBean.getTitle(),
                            videoRecordingBean.getChapterName(), videoRecordingBean.getCourseName(), null, null, String.valueOf(classListBean.getClassTypeId
                                    ()), classListBean.getClassChat() == 1, classListBean.getRedpackNotice(), courseExtraInfoBean.getType(), courseExtraInfoBean,
                            classListBean.getSkuId());
                }
            }
        }
    }

    @Override
    public void onUploadResult(boolean result, UploadBean bean) {
        // Plays only when the check succeeded and a bean was returned; otherwise the tap just
        // ends.
        progressDialog.dismiss();
        if (result && bean != null) {
            playUploadedVideo(bean);
        }
    }


    public void playUploadedVideo(UploadBean bean) {
        // Built from the upload's course and lecture ids; the statistics event is recorded after
        // the player is launched.
        VideoCustomController controller = new VideoCustomController(bean.getCourseId(), bean.getLectureId(), 0, 1);
        VideoTransferHelper.getInstance().gotoVideoPlay(controller);
        StatisticsHelper.onEvent("视频历史", null);
    }

    public void openBbsDetail(Context context, BbsRecordBean bbsRecordBean) {
        // The detail page is opened by the post id through the scheme-jump helper.
        UrlHostHelper.schemeJumpPastedetail(context, bbsRecordBean.getId());
    }

    public void openTikuPaper(TikuRecordBeanV3 bean) {
        // The paper is opened from the record's own fields: doUserPaperId is passed twice, along
        // with the mock id and report time, and the menu id looked up by sku is passed as a
        // string.
        int courseType = AiClassHelper.findCourseType(bean.getClassId());
        AiClassFrameHelper.getInstance().toAnswerPage(bean.getPaperType(), bean.getDoStatus(), bean.getDoUserPaperId(), bean.getDoUserPaperId(), bean
                        .getMockId()
                , 1, bean.getClassId(), null, "" + AiClassFrameHelper.getInstance().getMenuIdBySkuId(bean.getSkuId()), bean.getReportTime(), ""
                , courseType);
    }


}
