/*
 * Groups the home page's model and view contracts. The model's two calls report asynchronously
 * through callbacks. ClassHomePresenter calls the view methods as results arrive, and it checks
 * its destroyed flag before each asynchronous call.
 */
package com.evdanix.ai_class.ui.home.contract;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.tool_core.callback.DataCallBack;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.share.ShareView;

import java.util.List;

/**
 * 我的班级：首页与搜索共用的数据接口
 */
public interface ClassListContract {

    interface ClassHomeModel {

        /** 裂变延期：结果以请求类型 16715796 回调，数据为 "true"/"false" */
        void getSaleFissionDelay(int classStudentId, DataCallBack<Object> callBack);

        /** 删除旧班 */
        void delPastClass(long classStudentId, MVPModelCallbacks<String> callbacks);
    }

    /** 我的班级首页 */
    interface ClassHomeView extends ShareView {

        /** 标题栏与更多菜单的小红点 */
        void setRedDotVisible(boolean visible);

        /**
         * Receives the class together with the live parameters fetched for today's course, ready
         * to start the class live stream.
         */
        void playClassLiving(ClassListBean classBean, CourseExtraInfoBean extraInfo);

        /**
         * isShareLiving reaches this method unchanged from ClassHomePresenter.loadMockExam.
         */
        void playMockLiving(ClassListBean classBean, MockExamBean mockExamBean, boolean isShareLiving);

        /** true 联系规划师延期的弹窗，false 过期班级的弹窗 */
        void showStudyPlanDialog(boolean showPlanDialog);

        /** 重新展示 AiClassFrameHelper 中的班级 */
        void refreshWorkLists();

        /**
         * Can be called twice in one load: first with the cached list, then with the list just
         * fetched.
         */
        void showClassList(List<ClassListBean> classList);

        /** 是否有过期班级（presenter.isHasPastCourse）有了结果 */
        void refreshPastCourseEntry();

        void showNoClassState();

        /**
         * Called only when a network fetch fails and no list has been shown yet for the current
         * account.
         */
        void showLoadErrorState();

        /** errorMsg 为空表示删除成功 */
        void onDeleteClassResult(long classStudentId, String errorMsg);

        void showLoadingState();

        void showContentState();

        /**
         * Called after every network list result, success or failure, to end pull-to-refresh.
         */
        void finishRefresh();

        void showProgress();

        void hideProgress();

        void clearBanner();

        void showBanner(List<PosterBean> banners);
    }
}
