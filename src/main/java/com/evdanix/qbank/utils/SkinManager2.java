/*
 * Stores a day or night skin choice in the qbank-setting preferences and applies it through
 * AppCompat's default night mode. Skin 0 turns night mode off and skin 1 turns it on; applySkin
 * reapplies the stored value and toggleSkin switches between the two.
 */
package com.evdanix.qbank.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.SPUtils;

/**
 * 皮肤管理器
 */
public class SkinManager2 {

    private static SkinManager2 instance;
    private String[] skinNames = new String[]{"日间", "夜间"};
    private static Context appContext;

    public SkinManager2(Context context){
        appContext = context.getApplicationContext();
    }

    public static SkinManager2 getInstance(Context context){
        if(instance == null){
            synchronized (SkinManager2.class){
                if(instance == null){
                    instance = new SkinManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * 重新应用当前皮肤
     */
    public void applySkin(){
        int skinType = getSkinType();
        setSkinType(skinType);
    }

    public int getSkinType(){
        return SPUtils.getInstance("qbank-setting").getInt("skin_type", 0);
    }

    private void saveSkinType(int skinType){
        SPUtils.getInstance("qbank-setting").put("skin_type", skinType);
    }

    /**
     * 设置皮肤
     * @param skinType 皮肤类型
     */
    public void setSkinType(int skinType){
        // Values of 2 or more fall back to 0 before saving; negative values are kept and take the
        // night branch.
        if(skinType >= skinNames.length){
            skinType = 0;
        }
        saveSkinType(skinType);
        if (skinType == 0){
            // 1 and 2 are AppCompatDelegate.MODE_NIGHT_NO and MODE_NIGHT_YES.
            AppCompatDelegate.setDefaultNightMode(1);
        }else {
            AppCompatDelegate.setDefaultNightMode(2);
        }
    }

    public void toggleSkin(){
        int skinType = getSkinType();
        if(skinType == 0){
            setSkinType(1);
        }else {
            setSkinType(0);
        }
    }

}
