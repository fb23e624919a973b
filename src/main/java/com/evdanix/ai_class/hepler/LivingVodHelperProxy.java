package com.evdanix.ai_class.hepler;

import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;

/**
 * Opens an interview class's chapter live room ("MN" chapter living) in the live SDK.
 */
public class LivingVodHelperProxy {

    public static void toMNChapterLiving(long classId, int courseId, CourseExtraInfoBean extraInfo) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.classID = (int) classId;
        bean.courseId = courseId;
        bean.title = extraInfo.scheduleLectureName;
        bean.liveId = extraInfo.liveRoomId;
        bean.startTime = extraInfo.startTime;
        bean.endTime = extraInfo.endTime;
        bean.teacherName = extraInfo.teacherName;
        bean.userID = (int) AccountManager.getUserId();
        bean.setAction(1, 2);
        APPLivingVodHelper.jumpLivingSDK(bean);
    }

    public static void toMNChapterLiving(int classId, int courseId, CourseExtraInfoBean extraInfo) {
        toMNChapterLiving((long) classId, courseId, extraInfo);
    }
}
