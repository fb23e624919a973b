package com.evdanix.duiavideomiddle.bean;

import com.evdanix.textdown.DownTaskEntity;

/**
 * A download in the downloading list, and whether it is ticked for deleting.
 */
public class DownloadTask extends DownTaskEntity {
    public boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
