/*
 * Describes one question-bank attempt and exposes getters only, so its values come from parsing
 * and stay at 0 or null when a key is missing. Scores arrive in mixed types: correct is a double,
 * while userScore is kept as the server's string.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一次题库做题记录；doTitleTime 为 yyyy-MM-dd HH:mm:ss；paperType 为题库来源（QbankTag.QBankPaperSource），doStatus 100 为已交卷
 */
public class ClassLearnTkuBean {

    private String doTitleTime;
    private int paperType;
    private String paperName;
    private String mockName;
    private int doStatus;
    private double correct;
    private String userScore;
    private String doUserPaperId;
    private long mockId;
    /**
     * skuId and subId are ints, while mockId and reportTime are longs.
     */
    private int skuId;
    private int subId;
    private long reportTime;

    public String getDoTitleTime() {
        return doTitleTime;
    }

    public int getPaperType() {
        return paperType;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getMockName() {
        return mockName;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public double getCorrect() {
        return correct;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public long getMockId() {
        return mockId;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getSubId() {
        return subId;
    }

    public long getReportTime() {
        return reportTime;
    }
}
