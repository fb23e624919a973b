/*
 * Posts a user's chosen chat options to the CRM as JSON: chatId and optionIds are added to the
 * common parameters for the sku, position and scene, and the request runs on the io scheduler.
 */
package com.example.duia_customerService.network.crm

import android.util.Log
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.CustomerServiceHelperForWeChatInfo

/** Sends the options chosen in a chat to the CRM, with the common parameters of the user. */
object CrmStatService {
    @JvmStatic
    fun uploadChatInfoConsultation(skuId: Int, scene: String, position: String, chatId: String, optionIds: List<Int>) {
        val params = JSONObject(CustomerServiceHelperForWeChatInfo.createCommonParam(skuId, position, scene))
        params.put("chatId", chatId)
        // The list [3, 7, 12] is sent as the string "3,7,12".
        params.put("optionIds", optionIds.joinToString(","))
        // Success is ignored and a failure is only logged.
        CustomerServiceHelperForWeChatInfo.makeRequest()
            .uploadConsultation(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()))
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.d("CrmStatService", "upload failed: ${it.message}") })
    }
}
