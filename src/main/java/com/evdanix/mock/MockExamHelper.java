package com.evdanix.mock;

import android.content.Context;
import android.util.Log;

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
     * The exam screens of the mock-exam module are not part of this repository: a start is logged
     * with its mode (0 mock exam, 1 estimate) and sku.
     */
    public void startMock(Context context, int mode, int skuId) {
        Log.i("MockExamHelper", "free exam, mode " + mode + ", sku " + skuId);
    }

    public void startMockWhenLimited(Context context, int mode, int skuId) {
        Log.i("MockExamHelper", "limited exam, mode " + mode + ", sku " + skuId);
    }

    public void startMockLoggedIn(Context context, int mode, int skuId) {
        Log.i("MockExamHelper", "exam for a signed-in user, mode " + mode + ", sku " + skuId);
    }
}
