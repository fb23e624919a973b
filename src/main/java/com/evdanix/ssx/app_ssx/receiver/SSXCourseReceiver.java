/*
 * Receives course-page broadcasts and turns each action into a navigation, a login prompt, a
 * planner dialog or an EventBus event. The action string picks the branch, and the bundle under
 * "COURSE_BUNDLE_NAME" carries the data; its JSON strings are parsed by Gson into PubicClassBean
 * or ClassListBean. Actions without their own branch fall through to a numeric "COURSE_EVENT_TYPE"
 * switch that opens a live room, a replay or a goods detail page. Nothing is returned: every
 * outcome is a side effect started from the given context.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.frame.FrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper;
import com.evdanix.ssx.app_ssx.utils.ExamNavigator;
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.event.CourseNoticeEvent;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

/**
 * 课程传值接受广播
 */
public class SSXCourseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The bundle is read before the action check and may be null, so each branch that reads it
        // checks for null first.
        Bundle bundle = intent.getBundleExtra("COURSE_BUNDLE_NAME");
        if (intent.getAction() == null) {
            return;
        }
        //咨询点击进入
        if (intent.getAction().equals("COURSE_HOME_CONSULT_ACTION")) {
            ExamNavigator.openPage(context, ConsultPageConstants.CONSULT_PAGE_TAB, "kcysj_courseconsult", "course_index");

        } else if (intent.getAction().equals("COURSE_LOGIN_ACTION")) { //登录点击进入
            SsxLoginHelper.toLogin(context, (int) FrameHelper.getClassId(context), "live_index", "c_goods_list");

        } else if (intent.getAction().equals("COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION")) { //点击订阅学习规划师
            // Both planner branches show the dialog only when the popup test passes and the user
            // is logged in; otherwise the broadcast is dropped. The two branches differ only in
            // the analytics keys they pass.
            if (!SsxLoginHelper.isPopupTest(context)||!SsxLoginHelper.isLogin())return;
            FocusOnLearningPlannerUtils.INSTANCE.showDialog(context, "Pop_up11_pv", "Pop_up11_button");

        } else if (intent.getAction().equals("COURSE_STUDY_IN_CLASS_LP_ACTION")) { //点击学习规划师弹窗
            if (!SsxLoginHelper.isPopupTest(context)||!SsxLoginHelper.isLogin())return;
            FocusOnLearningPlannerUtils.INSTANCE.showDialog(context, "Pop_up13_pv", "Pop_up13_button");

        } else if (intent.getAction().equals("COURSE_NOTICE_ACTION")) { //课程通知
            if (bundle == null) {
                return;
            }
            String tabIndex = bundle.getString("COURSE_TAB_INDEX", "");
            String courseNoticeContent = bundle.getString("COURSE_NOTICE_CONTENT", "");
            PubicClassBean bean = null;
            ClassListBean aiClassBean = null;
            // If both JSON keys are present, the public-class key wins and the AI-class bean stays
            // null. With neither key, the event carries two null beans.
            if (bundle.containsKey("COURSE_NOTICE_PUBLIC_CLASS")) {
                String publicClass = bundle.getString("COURSE_NOTICE_PUBLIC_CLASS");
                Type type = new TypeToken<PubicClassBean>() {
                }.getType();
                bean = new GsonBuilder().create().fromJson(publicClass, type);

            } else if (bundle.containsKey("COURSE_NOTICE_AI_CLASS")) {
                String aiClass = bundle.getString("COURSE_NOTICE_AI_CLASS");
                Type type = new TypeToken<ClassListBean>() {
                }.getType();
                aiClassBean = new GsonBuilder().create().fromJson(aiClass, type);
            }
            // Tab index and notice text default to empty strings, so the event is posted whenever
            // the bundle exists.
            EventBus.getDefault().post(new CourseNoticeEvent(tabIndex, courseNoticeContent, bean, aiClassBean));

        } else if (intent.getAction().equals("COURSE_GO_STUDY_ACTION")) {
            EventBus.getDefault().post(new CourseTabSwitchEvent(2, 2));

        } else {
            if (bundle != null) {
                // getInt yields 0 when the key is missing, and 0 matches no case, so such a
                // broadcast is ignored.
                int duiaType = bundle.getInt("COURSE_EVENT_TYPE");
                switch (duiaType) {
                    case 1: //直播间跳转
                        String sPbulic = bundle.getString("COURSE_LIVE_EVENT");
                        Type type = new TypeToken<PubicClassBean>() {
                        }.getType();
                        PubicClassBean bean = new GsonBuilder().create().fromJson(sPbulic, type);
                        if (bean != null) {
                            // State 1 opens the live room and state 2 opens the playback; any
                            // other state, or a null bean, does nothing.
                            if (bean.getStates() == 1) {
                                LivingJumpHelper.jumpLiving(context, bean);
                            } else if (bean.getStates() == 2) {
                                LivingJumpHelper.jumpPlayback(context, bean);
                            }
                        }
                        break;
                    case 3:
                        // A missing id reads as 0 and is still passed on as the string "0".
                        int detailId = bundle.getInt("COURSE_JUMP_DETAIL");
                        WapJumpUtils.jumpToGoodsDetail(context, String.valueOf(detailId), "goods_list");
                        break;
                }
            }
        }
    }

}
