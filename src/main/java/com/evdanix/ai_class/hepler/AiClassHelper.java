package com.evdanix.ai_class.hepler;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上课模块的公用方法
 */
public class AiClassHelper {

    /**
     * 进入 ai 智习课题库时带给题库的班级信息（题库的 classInfo）：课程的考点 id（pointOfAI）和班级、课程
     *
     * @param bean     课程额外信息，其 examPoints 为逗号分隔的考点 id
     * @param courseId 课程 id
     */
    public static HashMap<String, Object> getQBankParamsMap(CourseExtraInfoBean bean, LearnParamBean learnParamBean, int courseId) {
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<Long> points = new ArrayList<>();
        if (bean != null && bean.examPoints != null) {
            for (String id : bean.examPoints.split(",")) {
                if (!id.trim().isEmpty()) {
                    points.add(Long.parseLong(id.trim()));
                }
            }
        }
        map.put("pointOfAI", points);
        map.put("courseId", courseId);
        if (learnParamBean != null) {
            map.put("classId", learnParamBean.getClassId());
            map.put("classStudentId", learnParamBean.getClassStudentId());
            map.put("classTypeId", learnParamBean.getClassTypeId());
        }
        return map;
    }

    /**
     * 记下班级课件的下载间隔（班级基本信息给出），按班级存，供离线缓存使用
     */
    public static void handleDownloadInterval(ClassListBean classListBean, int downloadInterval) {
        if (classListBean == null) {
            return;
        }
        SPUtils.getInstance("ai_class").put("download_interval_" + classListBean.getClassId(), downloadInterval);
    }
}
