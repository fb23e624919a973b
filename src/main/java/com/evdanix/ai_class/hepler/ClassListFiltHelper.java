/*
 * Decides which classes each tab of the class list shows and in what order, which step must be
 * cleared before entering a system class, and whether the current user is a rolling-class student.
 * filterByTab places the classes pinned in AiClassFrameHelper first, in pin order, before
 * filtering by tab. getRollFillByNet fetches the rolling-class flag and saves it per user through
 * SharePreHelper, and getIsRollFill reads it back.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表的筛选：各分页（全部、系统班、免费课、已添加）的班级，进入班级前要先处理的事项，
 * 以及用户是否是滚课班级的学员
 */
public class ClassListFiltHelper {

    /** 进班前无需处理 */
    public static final int INTERCEPT_NONE = 0;
    /** 开班通知未读 */
    public static final int INTERCEPT_OPEN_NOTICE = 1;
    /** 协议（含保险协议）未签 */
    public static final int INTERCEPT_AGREEMENT = 2;

    private static final ClassListFiltHelper INSTANCE = new ClassListFiltHelper();

    public static ClassListFiltHelper getInstance() {
        return INSTANCE;
    }

    /** 当前用户是否是滚课学员：1 是，0 否，-1 未知（未从服务器取到过） */
    public int getIsRollFill() {
        // Returns the value last saved by getRollFillByNet for this user id; it stays -1 until a
        // fetch has succeeded for this user.
        return SharePreHelper.getClassFillTip(AccountManager.getUserId(), -1);
    }

    /** 从服务器取当前用户是否是滚课学员，保存后交给 callbacks（可为 null） */
    public void getRollFillByNet(Object tag, final MVPModelCallbacks<Integer> callbacks) {
        // The user id is read once, before the request, so the answer is saved under the account
        // that asked even if the account changes before the response.
        final long userId = AccountManager.getUserId();
        ServiceGenerator.getService(AiClassApi.class)
                .getRollFill(userId)
                .compose(RxSchedulers.<BaseModel<Integer>>compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer isRollFill) {
                        // A null result is stored as 0; on an exception or error nothing is saved,
                        // so getIsRollFill keeps its previous value.
                        int value = isRollFill == null ? 0 : isRollFill;
                        SharePreHelper.setClassFillTip(userId, value);
                        if (callbacks != null) callbacks.onSuccess(value);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        if (callbacks != null) callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callbacks != null) callbacks.onError(e);
                    }
                });
    }

    /**
     * 进入系统班前要先处理的事项：开班通知未读（classOpenNoticeStatus 1）先于未签的协议
     * （有协议或保险而 agreementStatus 为 0）；都没有时为 INTERCEPT_NONE
     */
    public int isNeedIntercept(int classStudentId, int classOpenNoticeStatus, int agreementStatus,
                               int agreementType, int insuranceId) {
        // Example: notice status 1 together with an unsigned agreement still returns
        // INTERCEPT_OPEN_NOTICE, while agreementStatus 0 with agreementType 0 and insuranceId 0
        // returns INTERCEPT_NONE.
        if (classOpenNoticeStatus == 1) {
            return INTERCEPT_OPEN_NOTICE;
        }
        if (agreementStatus == 0 && (agreementType > 0 || insuranceId > 0)) {
            return INTERCEPT_AGREEMENT;
        }
        return INTERCEPT_NONE;
    }

    /**
     * 分页的班级：0 全部，1 系统班（courseType 0），2 免费课（courseType 2），
     * 3 已添加的专项课（courseType 1）；不展示的（isShow 1）去掉，置顶的按置顶顺序在前
     */
    public List<ClassListBean> filterByTab(List<ClassListBean> classList, int tabIndex) {
        List<ClassListBean> result = new ArrayList<>();
        if (classList == null) {
            return result;
        }
        List<ClassListBean> ordered = new ArrayList<>();
        // Example: pinned ids [7, 3] and classes A(3), B(5), C(7) give C, A, B: pinned classes
        // come first in pin order, then the rest in their original order. A pinned id that matches
        // no class is skipped.
        List<Integer> topIds = AiClassFrameHelper.getInstance().getClassTopIds();
        for (Integer id : topIds) {
            for (ClassListBean bean : classList) {
                if (bean.getClassStudentId() == id) {
                    ordered.add(bean);
                    break;
                }
            }
        }
        for (ClassListBean bean : classList) {
            if (!topIds.contains(bean.getClassStudentId())) {
                ordered.add(bean);
            }
        }
        for (ClassListBean bean : ordered) {
            if (bean.getIsShow() == 1) {
                continue;
            }
            // Hidden classes are dropped only after ordering, and any tabIndex outside 0 to 3
            // yields an empty list.
            if (tabIndex == 0
                    || (tabIndex == 1 && bean.getCourseType() == 0)
                    || (tabIndex == 2 && bean.getCourseType() == 2)
                    || (tabIndex == 3 && bean.getCourseType() == 1)) {
                result.add(bean);
            }
        }
        return result;
    }
}
