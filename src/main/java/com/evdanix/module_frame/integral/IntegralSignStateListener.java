package com.evdanix.module_frame.integral;

/**
 * Told how a daily sign-in went: its state, or why it failed (a server error or an exception).
 */
public interface IntegralSignStateListener {

    enum StateInfo {
        ERROR,
        EXCEPTION
    }

    void signErroOrException(StateInfo mState, String s);

    void signInfo(int stateCode, int type, int signWorkCount, int signCount);
}
