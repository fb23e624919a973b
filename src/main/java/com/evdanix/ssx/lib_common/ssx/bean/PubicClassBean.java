package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): a public class; states 1 means it is live now.
 */
public class PubicClassBean {

    private int states;

    public int getStates() {
        return states;
    }
}
