/*
 * Holds one reply of the zone content: a list of courses and a nested tiku object whose data holds
 * the papers. The getters hide nulls at each level.
 */
package com.evdanix.specialarea.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专区的视频与题库：专区广播带出的一节课（AppCourseDtosBean）或一套试卷（TikuBean.DataBean.AsBean）
 */
public class SpecialVideoAndQuestionBean implements Serializable {

    private List<AppCourseDtosBean> appCourseDtos;
    private TikuBean tiku;

    /** 专区的课 */
    public List<AppCourseDtosBean> getAppCourseDtos() {
        // Returns a new empty list when no courses came, so callers can loop without a null check;
        // adding to that list changes nothing stored.
        return appCourseDtos == null ? new ArrayList<AppCourseDtosBean>() : appCourseDtos;
    }

    /** 专区的试卷 */
    public List<TikuBean.DataBean.AsBean> getPapers() {
        // A missing tiku, data or as at any level gives an empty list.
        return tiku == null || tiku.data == null || tiku.data.as == null
                ? new ArrayList<TikuBean.DataBean.AsBean>() : tiku.data.as;
    }

    /**
     * One course. The fragment shows courseName and sends the whole bean as a Serializable extra.
     */
    public static class AppCourseDtosBean implements Serializable {
        private int id;
        private String courseName;

        public int getId() {
            return id;
        }

        public String getCourseName() {
            return courseName;
        }
    }

    public static class TikuBean implements Serializable {

        private DataBean data;

        public static class DataBean implements Serializable {

            private List<AsBean> as;

            /** 一套试卷：作答状态、试卷编号与试卷名 */
            public static class AsBean implements Serializable {
                private int pagerState;
                private String paperNumber;
                /**
                 * The text the fragment shows as the paper's row title.
                 */
                private String paramD;

                public int getPagerState() {
                    return pagerState;
                }

                public String getPaperNumber() {
                    return paperNumber;
                }

                public String getParamD() {
                    return paramD;
                }
            }
        }
    }
}
