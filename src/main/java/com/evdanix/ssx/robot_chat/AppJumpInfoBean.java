package com.evdanix.ssx.robot_chat;

/**
 * Where the robot chat of one scene of the app leads (the server's list for the app type and sku).
 */
public class AppJumpInfoBean {
    private int scene;

    public int getScene() {
        return scene;
    }
}
