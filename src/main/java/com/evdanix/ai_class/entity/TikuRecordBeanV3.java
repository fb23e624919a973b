/*
 * Describes one practice attempt and exposes getters only, so every value comes from parsing. The
 * types differ from similar beans: courseId and doTime are Strings here, and there is no score
 * field.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习记录里的一次做题记录；paperType 为题库来源（QbankTag.QBankPaperSource），classId 大于 0 时属于班级，
 * courseId 为所属课程（ai 出题时取课程的考点）
 */
public class TikuRecordBeanV3 {

    private String paperName;
    private int paperType;
    private int doStatus;
    private String doUserPaperId;
    private long mockId;
    private long reportTime;
    private int skuId;
    private int subId;
    private int classId;
    /**
     * A String, unlike the numeric courseId fields in other beans, so compare it with equals.
     */
    private String courseId;
    /**
     * Text as received; any date use needs parsing.
     */
    private String doTime;

    public String getPaperName() {
        return paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public long getMockId() {
        return mockId;
    }

    public long getReportTime() {
        return reportTime;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getSubId() {
        return subId;
    }

    public int getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDoTime() {
        return doTime;
    }
}
