package com.evdanix.ssx.robot_chat;

import java.util.List;

/**
 * The server's answer to getSkuJumpInfo: the robot chat entries of the app type and sku.
 */
public class SkuJumpInfoBean {
    private List<AppJumpInfoBean> data;

    @SuppressWarnings("rawtypes")
    public List getData() {
        return data;
    }
}
