/*
 * Wraps SpUtils boolean preferences behind a lazily created instance and, when the "NET_ALLOW" key
 * is written, also passes the value to PrivacyCheckHelper.
 */
package com.evdanix.duiadown;

import android.content.Context;

import com.evdanix.library.duia_utils.SpUtils;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;

public class SPManager {
    private static SPManager mInstance;

    public static SPManager getInstance(){
        if(mInstance == null){
            mInstance = new SPManager();
        }
        return mInstance;
    }

    public boolean getBooleanData(Context mContenxt,String key, boolean value){
        return SpUtils.getBoolean(mContenxt, key, value);
    }

    public void putBooleanData(Context mContenxt,String key, boolean value){
        SpUtils.putBoolean(mContenxt, key, value);
        // A null key throws here, after the value has already been stored.
        if (key.equals("NET_ALLOW")){
            PrivacyCheckHelper.setNetAllow(value);
        }
    }
}
