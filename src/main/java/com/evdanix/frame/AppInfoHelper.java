package com.evdanix.frame;

/**
 * The environment code for modules that ask the frame by this name (AppEnvironment holds it).
 */
public class AppInfoHelper {

    public static int getEnvironment() {
        return AppEnvironment.getEnvironment();
    }
}
