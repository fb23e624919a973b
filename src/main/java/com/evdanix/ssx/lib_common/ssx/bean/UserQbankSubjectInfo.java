package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The user's figures in the question bank for a subject, as the question bank answers them.
 */
public class UserQbankSubjectInfo {
    private int doTitleCount;

    public int getDoTitleCount() {
        return doTitleCount;
    }
}
