/*
 * Lazily builds one shared proxy of VideoTransferInterFace whose handler targets an implementation
 * loaded by class name, so callers get an object whether or not that class can be loaded.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * <p>
 * 类描述:模块调用，获取接口
 * </p>
 */

public class VideoTransferHelper {

    private static final String TAG = "VideoTransferHelper";

    static VideoTransferInterFace vTransferInterFace;

    static VideoTransferInterFace proxy;
    public static VideoTransferInterFace initInterFace() {
        VideoTransferInterFace vTransferInterFace = null;
        try {
            // A missing class or no public no-argument constructor lands in the catch, leaving
            // null for the proxy handler to absorb.
            Class clz = Class.forName("com.evdanix.duiavideomiddle.hepler.VideoHelper");
            vTransferInterFace = (VideoTransferInterFace) clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vTransferInterFace;
    }
    public static VideoTransferInterFace getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();
            }
            // The proxy is made once and keeps the target passed on this first call.
            if(proxy == null){
                proxy = (VideoTransferInterFace) Proxy.newProxyInstance(VideoTransferInterFace.class.getClassLoader(), new Class[]{VideoTransferInterFace.class},
                        new DynamicProxyHandler(vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
