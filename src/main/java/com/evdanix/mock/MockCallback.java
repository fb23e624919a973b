package com.evdanix.mock;

/**
 * What the mock-exam module asks of the host app; the app hands its implementation to
 * MockExamHelper.init.
 */
public interface MockCallback {
}
