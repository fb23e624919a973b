/*
 * Reads forum feature switches and a picture size from the remote online configuration, by key.
 * Each of the three switch readers gets its parameter as a string and returns true only when the
 * string is exactly "true". A null value, "false" or any other text gives false. The picture-size
 * reader returns 800 when the parameter is empty and otherwise parses it with toIntNoException.
 */
package com.evdanix.duiba.luntan.forumhome.module

import android.content.Context
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.library.duia_utils.StringUtils
import com.evdanix.onlineconfig.core.OnlineConfig

object OnlinPamasCorrelation {
    /**
     * These keys are looked up in the online configuration, and each reader below uses one of
     * them.
     */
    const val ONLINE_PARMAS_IS_HAS_DIAN_TAI_IN_APP = "isHasDianTai"
    const val ONLINE_PARMAS_IS_HAS_HOUDONG_IN_APP = "isHasHuodong"
    const val ONLINE_PARMAS_IS_HAS_QIU_ZHU_IN_APP = "isHasQiuZhu"

    const val ONLINE_PARMAS_TOPIC_PIC_SIZE = "topicPicSize"

    /**
     * These are the string values the switches are compared against. The comparison is
     * case-sensitive, so "True" counts as off.
     */
    const val HAS_DIANN_TAI_IN_APP = "true"
    const val NOT_DIAN_TAI_ZHU_IN_APP = "false"
    const val HAS_HUODONG_IN_APP = "true"
    const val NOT_HUODONG_IN_APP = "false"
    const val HAS_QIU_ZHU_IN_APP = "true"
    const val NOT_HAS_QIU_ZHU_IN_APP = "false"

    fun isHasActionsInApp(context:Context):Boolean {
        val isHasHuodong: String? = OnlineConfig.getInstance().getParam(context, ONLINE_PARMAS_IS_HAS_HOUDONG_IN_APP)
        // A missing parameter comes back as null. The safe call then skips the when, and the elvis
        // fallback turns the result into false.
        val hasHuodong = isHasHuodong?.run {
            when(this) {
                HAS_HUODONG_IN_APP -> {
                    true
                }
                NOT_HUODONG_IN_APP -> {
                    false
                }
                else -> {
                    false
                }
            }
        }?:false
        return hasHuodong
    }

    fun isHasQiuZhuInApp(context:Context):Boolean {
        val isHasQiuZhu: String? = OnlineConfig.getInstance().getParam(context, ONLINE_PARMAS_IS_HAS_QIU_ZHU_IN_APP)
        val hasQiuZhu = isHasQiuZhu?.run {
            when(this) {
                HAS_QIU_ZHU_IN_APP -> {
                    true
                }
                NOT_HAS_QIU_ZHU_IN_APP -> {
                    false
                }
                else -> {
                    false
                }
            }
        }?:false
        return hasQiuZhu
    }

    fun isHasDianTaiInApp(context:Context):Boolean {
        val isHasDianTaiStr: String? = OnlineConfig.getInstance().getParam(context, ONLINE_PARMAS_IS_HAS_DIAN_TAI_IN_APP)
        val isHasDianTai = isHasDianTaiStr?.run {
            when(this) {
                HAS_DIANN_TAI_IN_APP -> {
                    true
                }
                NOT_DIAN_TAI_ZHU_IN_APP -> {
                    false
                }
                else -> {
                    false
                }
            }
        }?:false
        return isHasDianTai
    }

    fun topicPicSize(context: Context):Int {
        val topicPiczSizeStr: String = OnlineConfig.getInstance().getParam(context, ONLINE_PARMAS_TOPIC_PIC_SIZE)
        // For example, an empty parameter gives 800 and "1024" gives 1024. What a non-numeric
        // value gives depends on toIntNoException.
        val topicPiczSize = if(StringUtils.isEmpty(topicPiczSizeStr)) {
            800
        } else {
            topicPiczSizeStr.toIntNoException()
        }
        return topicPiczSize
    }
}
