package com.evdanix.mock;

/**
 * The mock-exam module's entry: the host app hands it its callback at start.
 */
public class MockExamHelper {

    private static MockCallback callback;

    public static void init(MockCallback callback) {
        MockExamHelper.callback = callback;
    }
}
