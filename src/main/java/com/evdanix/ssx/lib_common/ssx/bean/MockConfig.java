package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): the mock exam's state; mock 1 is a mock exam, mockLimit 1 limits it.
 */
public class MockConfig {

    private int mock;
    private int mockLimit;

    public int getMock() {
        return mock;
    }

    public int getMockLimit() {
        return mockLimit;
    }
}
