/*
 * Counts how many times each video ad has been watched on the current day, keeping one
 * JSON-encoded pair of day stamp and count per ad key in PrefsStore. The start ad and the pause ad
 * each have their own key, and each has a recording call and a checking call that read the same
 * stored value. Recording on a new day restarts the count at 1, and the check returns false once
 * that day's count reaches 2. So an ad appears at most twice a day as long as callers check before
 * showing it and record after it has been shown.
 */
package com.evdanix.duiavideomiddle.record

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.evdanix.duiavideomiddle.utils.DayStampUtil
import com.evdanix.duiavideomiddle.utils.PrefsStore
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.LogHelper

/**
 * 视频广告界面的广告记录工具
 */
object VideoAdRecordUtil {

    /**
     * 观看 开始广告
     */
    fun watchStartAdOnce() = watchAd("watchStartAd")

    /**
     * 开始广告是否需要继续 观看
     */
    fun isNeedWatchStartAd(): Boolean = isNeedWatchAd("watchStartAd")

    /**
     * 观看  暂停广告
     */
    fun closePauseAdOnce() = watchAd("watchPauseAd")

    /**
     * 暂停广告是否需要继续 观看
     */
    fun isNeedWatchPauseAd(): Boolean = isNeedWatchAd("watchPauseAd")

    /**
     *  记录这个广告被观看过一次
     */
    private fun watchAd(key: String) {
        // The stored day stamp is compared with this value, so the count only carries over when
        // both come from the same day.
        val now = DayStampUtil.getTodayStamp()
        // This is the default record for a missing key or a record from an earlier day. For
        // example, a stored (D-1, 5) on day D becomes (D, 1).
        var resultRecord = now to 1
        val oldData = PrefsStore.getString(
            AppContextHelper.getAppContext(),
            key, ""
        )
        // PrefsStore returns "" when nothing has been saved for the key, so the first call for a
        // key skips the read and writes (today, 1).
        if (!TextUtils.isEmpty(oldData)) {
            val old: Pair<Long, Int> = GsonUtils.fromJson(
                oldData,
                AdRecordWriteType().type
            )
            // A Long is compared with a Long here. On the same day the count grows: a stored (D,
            // 1) on day D is written back as (D, 2).
            if (now == old.first) //在同一天
                resultRecord = now to old.second + 1
        }
        LogHelper.log("VideoRecordUtil", "$key : $resultRecord")

        // The whole pair replaces the old value, so only the latest day's count is kept for each
        // key.
        val resultRecordJson = GsonUtils.toJson(resultRecord)
        PrefsStore.putString(
            AppContextHelper.getAppContext(),
            key, resultRecordJson
        )
    }

    /**
     *  检查这个广告 是否需要观看
     *  正常情况下 一天只看两次
     */
    private fun isNeedWatchAd(key: String): Boolean {
        // It defaults to true, so a key that has never been stored, or a record from another day,
        // means the ad should be shown.
        var isNeed = true
        val oldData = PrefsStore.getString(
            AppContextHelper.getAppContext(),
            key, ""
        )
        //如果今天没有看过,那么就需要看
        if (!TextUtils.isEmpty(oldData)) {
            val todayRecord: Pair<Long, Int> = GsonUtils.fromJson(
                oldData,
                AdRecordCheckType().type
            )
            // Both conditions must hold. (D, 2) or (D, 3) on day D gives false, while (D-1, 2) on
            // day D gives true because the day stamp no longer matches.
            if (DayStampUtil.getTodayStamp() == todayRecord.first && todayRecord.second >= 2)
                isNeed = false
        }



        LogHelper.log("VideoRecordUtil", "isNeedWatchAd $key: $isNeed -> $oldData  ")

        return isNeed
    }


}
