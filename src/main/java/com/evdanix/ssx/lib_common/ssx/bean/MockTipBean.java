package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi); its fields come with the screens that read them.
 */
public class MockTipBean {

    /** The latest mock exam's pop-up, null when there is none. */
    private MockTipDetail mock;
    /** The latest estimate exam's pop-up, null when there is none. */
    private MockTipDetail estimate;

    public MockTipDetail getMock() {
        return mock;
    }

    public MockTipDetail getEstimate() {
        return estimate;
    }

    /**
     * One exam's pop-up: the exam's id (shown once per id) and its image; the question bank's paper
     * of the exam, its class (classifyId) and its end (ms); the user's own paper of it and that
     * paper's state (-1 for none yet).
     */
    public static class MockTipDetail {
        private int id;
        private String popUpsUrl;
        private String paperId;
        private String classifyId;
        private long endTime;
        private String userPaperId;
        private int paperState = -1;

        public int getId() {
            return id;
        }

        public String getPopUpsUrl() {
            return popUpsUrl;
        }

        public String getPaperId() {
            return paperId;
        }

        public String getClassifyId() {
            return classifyId;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getUserPaperId() {
            return userPaperId;
        }

        public int getPaperState() {
            return paperState;
        }
    }
}
