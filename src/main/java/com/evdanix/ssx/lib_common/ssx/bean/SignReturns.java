package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): the user's sign-in state, with the days signed in.
 */
public class SignReturns {

    private int signCount;

    public int getSignCount() {
        return signCount;
    }
}
