package com.evdanix.mock;

import android.util.Log;

import android.content.Context;

/**
 * The mock-exam module's entry: the host app hands it its callback at start.
 */
public class MockExamHelper {

    private static MockCallback callback;

    public static void init(MockCallback callback) {
        MockExamHelper.callback = callback;
    }

    private static final MockExamHelper INSTANCE = new MockExamHelper();

    public static MockExamHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The mock (mode 0) or estimate (mode 1) exam of the sku. The exam screens are the mock-exam
     * module's, which is not part of this build, so the requests are only logged.
     */
    public void startMock(Context context, int mode, int skuId) {
        Log.i("MockExamHelper", "mock exam " + mode + " of sku " + skuId + ": module not in the build");
    }

    /** The same exam when the server limits who may take it. */
    public void startMockWhenLimited(Context context, int mode, int skuId) {
        startMock(context, mode, skuId);
    }

    /** The same exam for a signed-in user. */
    public void startMockLoggedIn(Context context, int mode, int skuId) {
        startMock(context, mode, skuId);
    }
}
