package com.evdanix.specialarea.model.bean;

import java.io.Serializable;

/**
 * 专区的视频与题库：专区广播带出的一节课（AppCourseDtosBean）或一套试卷（TikuBean.DataBean.AsBean）
 */
public class SpecialVideoAndQuestionBean implements Serializable {

    public static class AppCourseDtosBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }

    public static class TikuBean implements Serializable {

        public static class DataBean implements Serializable {

            /** 一套试卷：作答状态、试卷编号与试卷名 */
            public static class AsBean implements Serializable {
                private int pagerState;
                private String paperNumber;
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
