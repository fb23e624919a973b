package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): the mock exam's state; mock 1 is a mock exam, mockLimit 1 limits it,
 * estimate 1 is a score estimate.
 */
public class MockConfig {

    private int mock;
    private int mockLimit;
    private int estimate;

    public int getMock() {
        return mock;
    }

    public int getMockLimit() {
        return mockLimit;
    }

    public int getEstimate() {
        return estimate;
    }
}
