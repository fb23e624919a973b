package com.evdanix.ai_class.hepler;

import android.app.Activity;

import com.evdanix.qbank_transfer.QbankTransferHelper;

import java.util.HashMap;

/**
 * 从班级进入题库
 */
public class QbankHelper {

    /**
     * 打开班级错题/收藏的答题页
     *
     * @param source    题库来源：错题本或收藏本
     * @param state     试卷状态
     * @param id        试卷 id（ai 智习课为固定值，题目由 classInfo 的考点定）
     * @param workClass 试卷本身的来源：18 ai 出题，1 章节作业
     * @param classInfo ai 智习课的班级信息，其他为 null
     */
    public static void goListAnswer(Activity activity, int source, int state, String id, int workClass, HashMap<String, Object> classInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("state", state);
        map.put("id", id);
        map.put("userPaperId", "");
        map.put("examId", -1);
        map.put("mockType", -1);
        map.put("classId", -1);
        map.put("classInfo", classInfo);
        map.put("classifyId", null);
        map.put("examGameEndTime", -1);
        map.put("paperName", "");
        map.put("workClass", workClass);
        QbankTransferHelper.toAnswerPage(map);
    }
}
