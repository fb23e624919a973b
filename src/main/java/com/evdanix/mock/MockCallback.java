package com.evdanix.mock;

import java.util.HashMap;

/**
 * What the mock-exam module asks of the host app; the app hands its implementation to
 * MockExamHelper.init.
 */
public interface MockCallback {

    /** Opens the question bank's answer page with the map that QbankTransferHelper.toAnswerPage reads. */
    void toAnswerPage(HashMap<String, Object> map);
}
