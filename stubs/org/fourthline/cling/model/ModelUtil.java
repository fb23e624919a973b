/*
 * Stand-in for Cling (org.fourthline.cling, the UPnP/DLNA library), which no registry here serves:
 * only what the casting code calls. There is no network discovery here, so no device is ever found.
 */
package org.fourthline.cling.model;

public class ModelUtil {
    /** "HH:MM:SS" (fractions dropped) as seconds. */
    public static long fromTimeString(String s) {
        String[] parts = s.split("\\.")[0].split(":");
        long seconds = 0;
        for (String part : parts) seconds = seconds * 60 + Long.parseLong(part.trim());
        return seconds;
    }
}
