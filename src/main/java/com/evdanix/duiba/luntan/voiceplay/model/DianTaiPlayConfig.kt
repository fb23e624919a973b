/*
 * Reads two boolean flags from the application's manifest meta-data bundle. Each call fetches
 * ApplicationInfo with GET_META_DATA again and logs the whole bundle. The playing view uses the
 * floating-window flag to decide whether to show itself on the home page.
 */
package com.evdanix.duiba.luntan.voiceplay.model

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.mars.xlog.Log

class DianTaiPlayConfig() {
    public fun isJumpToTopicDetail(context: Context): Boolean {

        val metaDatas = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData
        Log.d("DianTaiPlayConfig", "metaDatas =  " + metaDatas.toString())



        // A missing key defaults to false, so the jump stays off unless the manifest turns it on.
        // The !! throws if the application declares no meta-data at all.
        val lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt = metaDatas!!.getBoolean("lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt", false)
        if (lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt){
            return true
        }else {
            return false
        }
    }

    public fun isFloatingWindowEnabled(context: Context): Boolean {

        val metaDatas = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData
        Log.d("DianTaiPlayConfig", "metaDatas =  " + metaDatas.toString())

        // Unlike the jump flag, a missing key here defaults to true, so the floating window stays
        // on unless the manifest turns it off.
        val lunTanNeadForumHomePageDianTaiPlayFloatingWindowBt = metaDatas!!.getBoolean("lunTanNeadForumHomePageDianTaiPlayFloatingWindow", true)
        if(lunTanNeadForumHomePageDianTaiPlayFloatingWindowBt){
            return true
        }else
            return false
    }
}
