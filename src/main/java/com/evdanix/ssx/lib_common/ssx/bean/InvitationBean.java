package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): how often the user's invitation was viewed.
 */
public class InvitationBean {
    private int viewNum;

    public int getViewNum() {
        return viewNum;
    }
}
