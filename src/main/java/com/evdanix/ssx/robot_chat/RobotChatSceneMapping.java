/*
 * Returns the robot chat original id for the configured environment name, matched
 * case-insensitively with test as the fallback, and a fixed scene of 11.
 */
package com.evdanix.ssx.robot_chat;

import com.evdanix.ssx.lib_common.AppConfig;

public class RobotChatSceneMapping {
    public static String getOriginalId(){
        if(AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release"))return "YOUR_RELEASE_ORIGINAL_ID";
        else if(AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) return "YOUR_RDTEST_ORIGINAL_ID";
        return "YOUR_TEST_ORIGINAL_ID";
    }
    public static int getScene() {
        return 11;
    }
}
