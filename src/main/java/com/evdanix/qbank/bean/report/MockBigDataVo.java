/*
 * A read-only summary of a mock exam. avgTime is a long and the scores are doubles; when absent,
 * these are 0 and mockName is null.
 */
package com.evdanix.qbank.bean.report;

/**
 * 模考大数据:参加人数、平均用时(秒)、平均分、最高分和模考名称
 */
public class MockBigDataVo {
    private int userNum;
    private long avgTime;
    private double avgScore;
    private double maxScore;
    private String mockName;

    public int getUserNum() {
        return userNum;
    }

    public long getAvgTime() {
        return avgTime;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public String getMockName() {
        return mockName;
    }
}
