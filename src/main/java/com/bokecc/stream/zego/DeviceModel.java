/*
 * Returns the platform build model with every space removed; a null model is returned unchanged.
 */
package com.bokecc.stream.zego;

import android.os.Build;

/**
 * 该类用来获取设备的型号
 */

public class DeviceModel{

    static DeviceModelHolder holder = new DeviceModelHolder();

    static class DeviceModelHolder{
    }

    public static String getDeviceModel(){

        String model = Build.MODEL;

        if(model != null){
            model = model.replace(" ", "");
        }

        return model;
    }
}
