/*
 * Tracks clock-in awards locally in the "clock_shared" SharedPreferences. fetchAward delegates the
 * request to ClockInHttpModule.fetchDialogAward and passes every callback through unchanged. On
 * success with an award whose id is positive, it also appends that award to a list kept per sku
 * and per user. getAwardList reads that list back and discardAward deletes all of it. The same
 * preferences also hold the date the clock dialog was last created, read with a fallback key.
 */
package com.evdanix.clockin.module

import android.content.Context
import android.text.TextUtils
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

class ClockDialogLocalModule : BaseAwardApi {

    override fun fetchAward(type: Int, id: Long, onHttpResponseListenner2: OnHttpResponseListenner2<BaseModle<BaseAward>>) {
        // id is converted with toInt() because fetchDialogAward takes an Int.
        ClockInHttpModule().fetchDialogAward(type, id.toInt(), object : OnHttpResponseListenner2<BaseModle<BaseAward>>{
            override fun onSuccsess(data: BaseModle<BaseAward>?) {
                // The caller is notified before the award is saved, so a getAwardList call made
                // inside its onSuccsess will not yet include this award.
                onHttpResponseListenner2.onSuccsess(data)
                val award = data?.resInfo
                // The sku is read when the response arrives, not when the request was made.
                val skuId = SkuHelper.SKU_ID_CURRENT
                //本次打卡达成奖励, 保存
                if (award != null && award.id > 0) {
                    Log.d("ClockDialogFragmentModule", "本次打卡获得了奖励")
                    // A null award or an id of 0 or below is not stored.
                    saveAcquiredAward(award, skuId)
                }
            }

            override fun onFailure(data: BaseModle<BaseAward>?, throwable: Throwable) {
                onHttpResponseListenner2.onFailure(data, throwable)
            }

            override fun onSubscribe(disposable: Disposable) {
                onHttpResponseListenner2.onSubscribe(disposable)
            }
        })
    }

    /**
     * Each award is serialized with Gson and appended with a trailing "###", so after two saves
     * the stored value looks like {...}###{...}###. The key puts skuId before userId.
     */
    fun saveAcquiredAward(award : BaseAward, skuId : Int){
        val awardStr = Gson().toJson(award)
        val userId = UserHelper.USERID
        val sp = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        // A missing key yields "", so the first save starts a fresh list.
        val originalAwardListStr = sp.getString("acquired_and_not_alert_user_award__${skuId}_$userId", "")
        val newAwardListStr = StringBuilder().apply {
            if (!TextUtils.isEmpty(originalAwardListStr)){
                append(originalAwardListStr)
            }
            append(awardStr).append("###") //每个条目之间用 ### 作为分隔
        }.toString()
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getAwardList already sees the new entry.
        sp.edit().putString("acquired_and_not_alert_user_award__${skuId}_$userId", newAwardListStr).apply()
    }

    override fun getAwardList(skuId: Int): MutableList<BaseAward>? {
        val userId = UserHelper.USERID
        val sp = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        val awardListStr = sp.getString("acquired_and_not_alert_user_award__${skuId}_$userId", "")
        // Returns null rather than an empty list when nothing is stored, so callers must handle
        // both.
        if (TextUtils.isEmpty(awardListStr)){
            return null
        } else {
            // Splitting "a###b###" gives ["a", "b", ""]; the empty check below skips the trailing
            // empty piece.
            val identifyArray = awardListStr.split("###")
            val list = arrayListOf<BaseAward>()
            identifyArray.forEach {
                if (!TextUtils.isEmpty(it)){
                    val award = Gson().fromJson(it, BaseAward::class.java)
                    list.add(award)
                }
            }
            return list
        }
    }

    override fun discardAward(skuId: Int) {
        val userId = UserHelper.USERID
        val sp = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        // Clears the whole pending list for this sku and the current user; single awards cannot be
        // removed.
        sp.edit().remove("acquired_and_not_alert_user_award__${skuId}_$userId").apply()
    }

    fun setLastCreateClockDialogDate(date : String){
        val sp = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        val userId = UserHelper.USERID
        val currentSKuId = SkuHelper.SKU_ID_CURRENT
        // This key puts userId before the sku, the reverse of the award-list key.
        sp.edit().putString("last_create_clock_dialog_date_${userId}_$currentSKuId", date).apply()
    }

    fun getLastCreateClockDialogDate() : String {
        val sp = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        val userId = UserHelper.USERID
        val currentSKuId = SkuHelper.SKU_ID_CURRENT

        var lastDialog = sp.getString("last_create_clock_dialog_date_${userId}_$currentSKuId", "")
        //取不到时改用不带 sku 的 key
        if (TextUtils.isEmpty(lastDialog)) {
            // Falls back to a key with no sku part and no underscore before the user id; if
            // neither key exists the result is "".
            lastDialog = sp.getString("last_create_clock_dialog_date$userId", "")
        }

        return lastDialog
    }
}
