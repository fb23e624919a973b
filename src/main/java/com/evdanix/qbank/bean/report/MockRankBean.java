/*
 * Holds the user's own ranking and the full list. Both use AllRankingBean, so one row type serves
 * either.
 */
package com.evdanix.qbank.bean.report;

import java.util.List;

/**
 * 模考大赛排名:我的名次和全部名次
 */
public class MockRankBean {
    /**
     * Null when the data carry no ranking for the user.
     */
    private AllRankingBean myRanking;
    /**
     * Null, not empty, when it is omitted.
     */
    private List<AllRankingBean> allRanking;

    public AllRankingBean getMyRanking() {
        return myRanking;
    }

    public List<AllRankingBean> getAllRanking() {
        return allRanking;
    }

    /**
     * 一条名次:名次、用户、头像、等级图标、分数、用时(秒)
     */
    public static class AllRankingBean {
        private int ranking;
        private long userId;
        private String userName;
        private String headUrl;
        private String levelIcon;
        /**
         * A double, so a score such as 87.5 keeps its fraction.
         */
        private double score;
        /**
         * Seconds as a long, the same unit as MockBigDataVo.avgTime.
         */
        private long totalTime;

        public int getRanking() {
            return ranking;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public double getScore() {
            return score;
        }

        public long getTotalTime() {
            return totalTime;
        }
    }
}
