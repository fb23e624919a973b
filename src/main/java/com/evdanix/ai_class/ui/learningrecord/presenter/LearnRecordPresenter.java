/*
 * Loads four kinds of learning records and hands each list to a LearnRecordView, and fetches the
 * course details needed before a tapped video or quiz record is opened. Lists from the
 * course-record helper, the local watch history and two AiClassApi calls all pass through show,
 * which turns an empty or missing list into null. Every callback reads the view field when it
 * fires, so after detachView sets it to null, late results are dropped instead of reaching a
 * closed page.
 */
package com.evdanix.ai_class.ui.learningrecord.presenter;

import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.hepler.CourseRecordHelper;
import com.evdanix.ai_class.ui.learningrecord.view.LearnRecordView;
import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录：听课记录（与服务端同步后的本地记录）、看过的视频、做题记录、班级讨论；
 * 记录为空或取不到时交给页面 null（空页面）
 */
public class LearnRecordPresenter {

    private LearnRecordView view;

    public LearnRecordPresenter(LearnRecordView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Copies the records into a new ArrayList<Object>, so the page gets its own list of the type
     * the adapter takes; an empty list from the server becomes null, the empty-page signal.
     */
    private void show(List<?> records) {
        if (view != null) {
            view.showRecords(records == null || records.isEmpty() ? null : new ArrayList<Object>(records));
        }
    }

    public void loadVideoRecords() {
        CourseRecordHelper.getInstance().getCourseRecordRefresh(new MVPModelCallbacks<List<VideoRecordingBean>>() {
            @Override
            public void onSuccess(List<VideoRecordingBean> records) {
                show(records);
            }
        });
    }

    public void loadUploadRecords() {
        // Answered synchronously from local watch data; the account id is narrowed to int before
        // the lookup.
        show(VideoTransferHelper.getInstance().getVideoWatchInfoByUserId((int) AccountManager.getUserId()));
    }

    public void loadTikuRecords(int userId, int studentId) {
        ServiceGenerator.getService(AiClassApi.class).userTikuRecords(userId, studentId)
                .compose(RxSchedulers.<BaseModel<List<TikuRecordBeanV3>>>compose())
                .subscribe(records(this));
    }

    public void loadBbsRecords(int userId, int pageIndex) {
        ServiceGenerator.getService(AiClassApi.class).classBbsRecords(userId, pageIndex)
                .compose(RxSchedulers.<BaseModel<List<BbsRecordBean>>>compose())
                .subscribe(records(this));
    }

    /**
     * Static and given the presenter, so the observer checks the presenter's current view on
     * delivery; a server-reported exception and a transport error both show the empty page.
     */
    private static <T> BaseObserver<List<T>> records(final LearnRecordPresenter presenter) {
        return new BaseObserver<List<T>>() {
            @Override
            protected void onSuccess(List<T> list) {
                presenter.show(list);
            }

            @Override
            protected void onException(BaseModel model) {
                presenter.show(null);
            }

            @Override
            public void onError(Throwable e) {
                presenter.show(null);
            }
        };
    }

    /** 取课程信息后由页面播放；取不到时页面只关掉等待框 */
    public void requestVideoCourseInfo(final VideoRecordingBean record, int classStudentId, int classTypeId) {
        // The boxed course id is unboxed with intValue, so a missing id throws before any request
        // is made. On either failure the page still receives the record, with a null bean.
        AiClassFrameHelper.getCourseExtraInfo(record.getClassScheduleCourseId().intValue(), classStudentId, classTypeId,
                new MVPModelCallbacks<CourseExtraInfoBean>() {
                    @Override
                    public void onSuccess(CourseExtraInfoBean bean) {
                        if (view != null) view.openVideoRecord(bean, record);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        if (view != null) view.openVideoRecord(null, record);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.openVideoRecord(null, record);
                    }
                });
    }

    public void requestTikuCourseInfo(final TikuRecordBeanV3 record, int classStudentId, int classTypeId) {
        // The course id is a string parsed with Integer.parseInt, which throws
        // NumberFormatException for text that is not a decimal integer.
        AiClassFrameHelper.getCourseExtraInfo(Integer.parseInt(record.getCourseId()), classStudentId, classTypeId,
                new MVPModelCallbacks<CourseExtraInfoBean>() {
                    @Override
                    public void onSuccess(CourseExtraInfoBean bean) {
                        if (view != null) view.openTikuRecord(record, bean);
                    }
                });
    }

    /** 已看视频能否再播：只有该视频所属项目（sku）的 VIP 学员可以 */
    public void checkUploadVideo(int courseId, int skuId, int userId, UploadBean uploadBean) {
        // Answered synchronously from AccountManager.isVip for the given sku, with the upload
        // passed back unchanged.
        if (view != null) view.onUploadResult(AccountManager.isVip(skuId), uploadBean);
    }
}
