/*
 * A report bean with overall figures and a list of per-point entries, each of which nests a
 * HasNumberMap of counts. Fields are reached through plain getters and setters, and nothing is
 * derived here. A figure such as a point's accuracy has to be worked out from rightCount and
 * totleCount by whoever reads them.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.List;

/**
 * 题库给的章节作业报告：正确率（百分数）、题数、答对数，及各考点的作答统计与难度
 */
public class ReportPopEntity {

    private double correct;
    private int count;
    private int rightCount;
    /**
     * Null until it is set, so iterating it needs a null check.
     */
    private List<PointInfos> pointInfos;

    public double getCorrect() {
        return correct;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public List<PointInfos> getPointInfos() {
        return pointInfos;
    }

    public void setPointInfos(List<PointInfos> pointInfos) {
        this.pointInfos = pointInfos;
    }

    /** 一个考点：名称、当前难度（0 易 1 中 2 难）、目标难度、作答统计 */
    public static class PointInfos {

        private String pointName;
        private int difficulty;
        /**
         * An Integer rather than an int, so a missing target difficulty stays null instead of
         * becoming 0. difficulty, by contrast, defaults to 0.
         */
        private Integer nextDifficulty;
        private HasNumberMap hasNumberMap;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public Integer getNextDifficulty() {
            return nextDifficulty;
        }

        public void setNextDifficulty(Integer nextDifficulty) {
            this.nextDifficulty = nextDifficulty;
        }

        public HasNumberMap getHasNumberMap() {
            return hasNumberMap;
        }

        public void setHasNumberMap(HasNumberMap hasNumberMap) {
            this.hasNumberMap = hasNumberMap;
        }
    }

    /** 考点的作答统计：做过的题数、答对数 */
    public static class HasNumberMap {

        /**
         * Both counts default to 0, so a ratio built from them must guard against a zero
         * totleCount.
         */
        private int totleCount;
        private int rightCount;

        public int getTotleCount() {
            return totleCount;
        }

        public void setTotleCount(int totleCount) {
            this.totleCount = totleCount;
        }

        public int getRightCount() {
            return rightCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }
    }
}
