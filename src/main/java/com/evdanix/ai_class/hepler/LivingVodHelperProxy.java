/*
 * Builds the live-room bean for a class course and starts the live SDK with it. The course id
 * serves as both id and courseId, the start and end times join the class date and the time with a
 * space, and the user and student ids are narrowed to int.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;

/**
 * 班级课程进直播间（面试班的章节直播）
 */
public class LivingVodHelperProxy {

    public static void toMNChapterLiving(int classId, int courseId, CourseExtraInfoBean bean) {
        APPLivingVodBean living = new APPLivingVodBean();
        living.id = courseId;
        living.classID = classId;
        living.courseId = courseId;
        living.title = bean.getScheduleLectureName();
        living.startTime = bean.getClassDate() + " " + bean.getStartTime();
        living.endTime = bean.getClassDate() + " " + bean.getEndTime();
        living.userID = (int) AccountManager.getUserId();
        living.studentId = (int) AccountManager.getStudentId();
        living.setAction(2);
        APPLivingVodHelper.jumpLivingSDK(living);
    }

    public static void toMNChapterLiving(long classId, int courseId, CourseExtraInfoBean bean) {
        // Narrows the long class id to int, then delegates to the int overload.
        toMNChapterLiving((int) classId, courseId, bean);
    }
}
