/*
 * Lazily caches one SharedPreferences file to save and read a single video id string, and offers
 * number formatting helpers.
 */
package com.evdanix.three_in_one.utils

import android.content.Context
import android.content.SharedPreferences

import java.math.RoundingMode
import java.text.DecimalFormat

object ThreeInOneSpUtils {
    private var sp : SharedPreferences? =null
    private const val CONFIG="ssx_three_in_one"
    /**
     * 老师说视频id
     */
    private const val SSX_TEACHER_SAYS_VIDEO_ID="teacher_says_video_id"

    private fun getSharedPreferences(context: Context):SharedPreferences{
        // The instance is created from the first context passed in and reused for every later
        // call.
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
        }
        return sp!!
    }

    fun setTeacherSaysVideId(context: Context,videoId:String){
        getSharedPreferences(context).edit().putString(SSX_TEACHER_SAYS_VIDEO_ID,videoId).apply()
    }

    fun getTeacherSaysVideId(context: Context):String?{
        return getSharedPreferences(context).getString(SSX_TEACHER_SAYS_VIDEO_ID,null)
    }

    private var dfs: DecimalFormat? = null
    /**
     * 设置数字格式化规则
     * @param pattern 数字格式化规则
     * @return 返回DecimalFormat对象
     */
    fun format(pattern: String): DecimalFormat {
        if (dfs == null) {
            dfs = DecimalFormat()
        }
        // The same DecimalFormat is reconfigured on every call, so a format returned earlier also
        // switches to the newest pattern.
        return dfs!!.apply {
            roundingMode=RoundingMode.FLOOR
            applyPattern(pattern)
        }
    }
    /**
     * 将5位数及其以上格式化转化成W单位
     * @param num 要格式化的数字
     */
    fun formatNumberToW(num:Int?):String{

        val sb= StringBuffer()
        if (null != num) {//整数
            if (num <= 9999) {
                sb.append(num)
            } else {
                // Values up to 9999, negatives included, are appended unchanged; larger ones are
                // divided by 10000 with one decimal, e.g. 12345 gives "1.2w" and 99999 gives
                // "10.0w"; null yields an empty string.
                val formatStr = DecimalFormat("#.0")
                sb.append(formatStr.format(num/10000f.toDouble())).append("w")
            }
        }
        return sb.toString()
    }
}
