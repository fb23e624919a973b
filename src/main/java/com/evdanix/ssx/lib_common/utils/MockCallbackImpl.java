/*
 * Implements the mock-exam module's callback by passing the answer page's parameters straight to
 * QbankTransferHelper.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.mock.MockCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import java.util.HashMap;

/**
 * The app's answers to the mock-exam module (AppInitializer.initMock).
 */
public class MockCallbackImpl implements MockCallback {

    private final Context context;

    public MockCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void toAnswerPage(HashMap<String, Object> map) {
        // The map is passed on unchanged.
        QbankTransferHelper.toAnswerPage(map);
    }
}
