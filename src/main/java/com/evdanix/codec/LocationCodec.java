package com.evdanix.codec;

/**
 * Turns the place in a live room that asked for a login (its label) into the position code that
 * the login reports.
 */
public class LocationCodec {

    public static String encode(String location) {
        if ("直播底部".equals(location)) {
            return "r_xzbdb_livegregister";
        } else if ("回放底部".equals(location)) {
            return "r_xzbhfdb_liveregister";
        } else if ("直播横屏咨询".equals(location)) {
            return "r_xzbhp_livegregister";
        } else if ("回放横屏咨询".equals(location)) {
            return "r_xzbhfhp_liveregister";
        }
        return "r_other";
    }
}
