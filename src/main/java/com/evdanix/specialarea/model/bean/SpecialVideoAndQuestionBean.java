package com.evdanix.specialarea.model.bean;

import java.io.Serializable;

/**
 * A special area's content as the special-area module hands it to the app: its papers (tiku) and
 * its video courses; the broadcasts to SAReceiver carry one of each.
 */
public class SpecialVideoAndQuestionBean implements Serializable {

    public static class TikuBean implements Serializable {

        public static class DataBean implements Serializable {

            /** A paper of the area. */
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

                /** The paper's name. */
                public String getParamD() {
                    return paramD;
                }
            }
        }
    }

    /** A video course of the area. */
    public static class AppCourseDtosBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}
