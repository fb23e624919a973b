/*
 * Sends forum-related broadcasts within the app. Each action is built by putting the app's package
 * name in front of one of the suffix constants, and setPackage limits delivery to receivers in
 * that same package. A receiver must register for the same joined action string. Some broadcasts
 * carry a crmPosition or topicId extra. The methods keep no state, so they can be called in any
 * order.
 */
package com.evdanix.duiba.luntan

import android.content.Context
import android.content.Intent

/**
 * 广播帮助类
 */

class LunTanBroadCastHelper {

    companion object {

        /**
         * These are suffixes, not full actions: for example, a package "com.example.app" plus this
         * gives "com.example.app.luntan.showlogindialog".
         */
        const val ACTION_SHOW_LOGIN_DIALOG = ".luntan.showlogindialog"

        const val ACTION_OPEN_LOGIN_ACTIVITY = ".luntan.openloginactivity"

        const val ACTION_PRISE_SUCCESS = ".luntan.prisesuccess"

        const val ACTION_COMMENT_SUCCESS = ".luntan.commentsuccess"

        const val ACTION_OPEN_MY_TOPICS = ".luntan.openmytopics"

        const val ACTION_START_PLAY_AUDIO = ".luntan.start.play.audio"

        const val ACTION_START_RECORD_AUDIO = ".luntan.start.record.audio"

        //标记是从论坛首页进入小能
        const val ACTION_OPEN_XIAO_NENG_FORUM_HOME_TOP_RIGHT_CORNER = ".forum.home.top.right.corner.open.xiaoneng"

        //标记是从论坛首页左上角点击返回回来
        const val ACTION_CLICK_BACK_FORUM_HOME_TOP_LEFT_CORNER = "forum.home.top.left.corner.click.back"

        const val ACTION_OPEN_XIAO_NENG = ".topicdetail.ad.open.xiaoneng"

        const val ACTION_OPEN_XIAO_NENG_TOPIC_REPLY = ".topicreply.open.xiaoneng"

        const val ACTION_OPEN_GOODS_DETAIL =  ".topicdetail.ad.open.goodsdetail"

        const val ACTION_OPEN_XIAO_NENG_COLECT_INFORMATION =  ".topicdetail.collect.information.open.xiaoneng"

        const val ACTION_OPEN_GOODS_LIST =  ".topicdetail.ad.open.goodslist"
    }

    /**
     * 登录
     */
    fun sendBroadShowLoginDialog(context: Context,crmPosition : String = "r_forum") {
        val intent = Intent()
        intent.action = context.packageName + ACTION_SHOW_LOGIN_DIALOG
        // crmPosition falls back to "r_forum" when the caller leaves it out, and receivers read it
        // under the "crmPosition" key.
        intent.putExtra("crmPosition",crmPosition)
        // Limiting the broadcast to this package keeps it from reaching receivers in other apps.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * 打开登录
     */
    fun sendBroadOpenLoginActivity(context: Context,crmPosition : String = "r_forum") {
        val intent = Intent()
        // This follows the same pattern as the login-dialog broadcast with a different suffix, so
        // a receiver can tell the two requests apart by action alone.
        intent.action = context.packageName + ACTION_OPEN_LOGIN_ACTIVITY
        intent.putExtra("crmPosition",crmPosition)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * 开启播放录音
     */
    fun sendBradStartPlayAudio(context: Context?) {
        // A null context sends nothing and gives no error, because the package name is needed to
        // build the action.
        if(context != null){
            val intent = Intent()
            intent.action = context.packageName + ACTION_START_PLAY_AUDIO
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }

    /**
     * 开启录音
     */
    fun sendBradStartRecordAudio(context: Context?) {
        // This uses the same null check as the play-audio broadcast, and no extras are attached.
        if(context != null){
            val intent = Intent()
            intent.action = context.packageName + ACTION_START_RECORD_AUDIO
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }

    /**
     * 点赞成功
     */
    fun sendPriseSuccessBroad(context: Context,topicId : Int) {
        val intent = Intent()
        intent.action = context.packageName + ACTION_PRISE_SUCCESS
        // topicId is stored as an Int extra, so receivers must read it with an Int getter under
        // the "topicId" key.
        intent.putExtra("topicId",topicId)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * 评论成功的广播
     */
    fun sendCommentSuccessBroad(context: Context, topicId : Int) {
        val intent = Intent()
        intent.action = context.packageName + ACTION_COMMENT_SUCCESS
        intent.putExtra("topicId",topicId)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * 打开我的话题
     */
    fun sendBroadOpenMyTopics(context: Context) {
        // No extras are sent; the action alone tells the receiver what to open.
        val intent = Intent()
        intent.action = context.packageName + ACTION_OPEN_MY_TOPICS
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }
}
