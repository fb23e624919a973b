/*
 * Holds parallel width and height arrays whose same-index entries form one resolution.
 */
package com.bokecc.stream.zego;

public  class ResolutionPresets {
    public static int[]widthOptions ;
    public static int[]heightOptions ;
    static {
        widthOptions = new int[]{1280,640, 320, 1920};
        heightOptions = new int[]{720, 480, 240,1080};
    }

}
