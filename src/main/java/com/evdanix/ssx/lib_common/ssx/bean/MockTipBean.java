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

    /** One pop-up: its id (shown once per id) and its image. */
    public static class MockTipDetail {
        private int id;
        private String popUpsUrl;

        public int getId() {
            return id;
        }

        public String getPopUpsUrl() {
            return popUpsUrl;
        }
    }
}
