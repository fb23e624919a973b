package com.evdanix.module_frame.ai_class;

/**
 * 课节的一个考点（课程附加信息 examPoints 的 JSON 列表项）
 */
public class ExamPointsEntity {
    private int epId;

    public int getEpId() {
        return epId;
    }
}
