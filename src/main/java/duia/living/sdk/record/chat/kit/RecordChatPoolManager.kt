/*
 * Buffers chat messages for recorded playback in a size-limited pool, then moves a recent slice
 * into a temp list that the view manager animates. doFirstComming must run first: it stores the
 * callback and view manager, sizes the pool by Android API level and creates the timer task. The
 * timer callback drains the pool into temp. On a seek, cleanPool wipes both lists and the adapter,
 * refills the pool from the given list and pushes all of it to temp at once.
 */
package duia.living.sdk.record.chat.kit

import android.os.Build

import duia.living.sdk.chat.tools.ChatPoolListener
import duia.living.sdk.chat.tools.ChatViewManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerLister
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerTask

import java.util.concurrent.CopyOnWriteArrayList

class RecordChatPoolManager {

    /**
     * Holds 50 only until doFirstComming replaces it: 30 from API O up, 20 for API levels between
     * M and O, and 12 at M or below.
     */
    var POOLMaxNum=50//数据池大小

    //以下两个数据看池子
    var messageListPool = CopyOnWriteArrayList<DuiaChatMessage>()
    var messageListTemp = CopyOnWriteArrayList<DuiaChatMessage>()

    var ifFinishFirstWarn: Boolean?=false
    private var message: DuiaChatMessage?=null
    var viewManager: ChatViewManager?=null
    var isAlreadyDoFirstComming=false //是否已经执行了doFirstComming方法
    var livingchatTimer: DuiaLivingChatTimerTask?=null

     //接下来定时刷新ui线程
     var livingChatTimerLister: DuiaLivingChatTimerLister = object : DuiaLivingChatTimerLister {
            // Each tick moves the newest slice of the pool into temp. It passes chatPoolLister
            // along with temp, so the view side can call back into cleanPool.
            override fun timerCallBack() {
                //开播开始刷新页面
                doCurrentTimeMsgsList(0)
                if (messageListTemp.size > 0) {
                    viewManager?.startAnim(false, messageListTemp,
                            chatPoolLister)
                    //改ui
                }
            }
     }
    var chatHandlerMsgCallback: RecordChatHandlerMsgCallback?=null
    //第一次初始化
    fun doFirstComming(chatHandlerMsgCallback: RecordChatHandlerMsgCallback, viewManager: ChatViewManager){
            // Any later call returns here, so a second callback or view manager passed in
            // afterwards is ignored.
            if (isAlreadyDoFirstComming){
              return
            }else{
                isAlreadyDoFirstComming=true
            }
        this.chatHandlerMsgCallback=chatHandlerMsgCallback

        //根据api版本区分池子的节点大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            POOLMaxNum=1*30 //根据api版本区分池子的节点大小
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            POOLMaxNum=20 //根据api版本区分池子的节点大小
        }else if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
            POOLMaxNum=12 //根据api版本区分池子的节点大小
        }

        this.viewManager=viewManager

        ifFinishFirstWarn=true
        creatTimerTask()
    }

    //创建定时任务
    fun creatTimerTask() {
            // The task is built only once. destroy cancels it but does not null it, so it is not
            // rebuilt afterwards.
            if (livingchatTimer == null) {
                livingchatTimer = DuiaLivingChatTimerTask(livingChatTimerLister)
            }
    }

    //look添加数据池进数据
    fun addMessageToPool(msg: DuiaChatMessage) {
            // The check uses >, so the pool can reach POOLMaxNum + 1. With a limit of 30, a pool
            // of 30 still accepts a message and grows to 31, and every message after that is
            // dropped. A dropped message is only logged and never reaches doPlayDanmu.
            if (messageListPool.size > POOLMaxNum) {
                LoggerHelper.e("addMessageToPool 聊天当前一级数据池数据是" + POOLMaxNum + "，数据太大丢一下下", "",false,
                        "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber);
                return
            }
            try {
                //氛围模拟数据
                if (chatHandlerMsgCallback != null && chatHandlerMsgCallback != null) {
                    // The danmu is played before the message is stored, and only for messages that
                    // passed the size check.
                    chatHandlerMsgCallback?.doPlayDanmu(msg)
                }

                messageListPool.add(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    //动了就清池子
    var chatPoolLister: ChatPoolListener = object : ChatPoolListener {
        override fun cleanPool(list: List<DuiaChatMessage>) {
            this@RecordChatPoolManager.cleanPool(list)
        }
    }
    //look 清空数据池等逻辑
    /**
     * 清空池子全部数据
     */
     fun cleanPool(list_seekTemp: List<DuiaChatMessage>) {
            try {
                // The lists are emptied and the UI is reset before anything else. An empty seek
                // list then ends with clearLastMsgs, which also clears the adapter data.
                clearLastMsgsByLink0()
                if (list_seekTemp.isEmpty()) {
                    clearLastMsgs()
                    return
                }
                if (viewManager?.getRv_chat_content() != null) {
                    viewManager!!.getRv_chat_content().stop()
                }
                if (viewManager?.mAdapter != null) {
                    viewManager!!.mAdapter.clearAdapterData(viewManager?.getRv_chat_content())
                }

                // Refilled messages go through the size check and doPlayDanmu like live ones, so a
                // long seek list is cut off after POOLMaxNum + 1 entries.
                for (m in list_seekTemp) {
                    addMessageToPool(m)
                }
                // -1 moves the whole pool at once, so the seek view shows every refilled message
                // instead of a timed slice.
                doCurrentTimeMsgsList(-1)
                if (messageListTemp.size > 0) {
                    LoggerHelper.e("doCurrentTimeMsgsList:messageListTemp.size" + messageListTemp.size
                            + "滑动刷新个数:" + messageListTemp.size, "",false,
                            "直播聊天DuiaLivingCCKit>>行数:" + Thread.currentThread().stackTrace[2].lineNumber);
                    if (viewManager != null) {
                        viewManager!!.startAnimBySeekNoty(messageListTemp)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * 将数组拷贝到缓存中
     *
     * @param type
     */
   fun  doCurrentTimeMsgsList(type: Int) {
            // Temp is cleared on every call, so it only ever holds the batch from the latest call.
            messageListTemp.clear()
            if (type == -1) {
                //将当前数组内所有信息一次性更新
                moveToTemp(messageListPool.toList())

            } else {
                // Worked example: a pool of 120 moves its last 30 and keeps 90; a pool of 40 moves
                // its last 14; a pool of 10 moves all 10. The >= 100 and 50–100 branches both take
                // 30, and the 30–50 and 14–30 branches both take 14.
                if (messageListPool.size >= 100) {
                    moveToTemp(messageListPool.toList().takeLast(1 * 30))
                } else if (messageListPool.size > 50 && messageListPool.size <= 100) {
                    moveToTemp(messageListPool.toList().takeLast(1 * 30))
                } else if (messageListPool.size > 30 && messageListPool.size <= 50) {
                    moveToTemp(messageListPool.toList().takeLast(14))
                } else if (messageListPool.size > 14 && messageListPool.size <= 30) {
                    moveToTemp(messageListPool.toList().takeLast(14))
                } else if (messageListPool.size <= 14) {
                    moveToTemp(messageListPool.toList())
                }
            }
    }

    /**
     * Moves [batch], copied from the pool in one read, to the temp list. removeAll matches by
     * equality, so an equal message elsewhere in the pool is removed as well.
     */
    private fun moveToTemp(batch: List<DuiaChatMessage>) {
        messageListTemp.addAll(batch)
        messageListPool.removeAll(batch)
    }

    //清空当前最末尾的聊天内容
    fun clearLastMsgs() {
        // This differs from clearLastMsgsByLink0 in that it calls clearAdapterData rather than
        // notifyDataSetChanged, and it does not catch exceptions itself.
        messageListPool.clear()
        messageListTemp.clear()

        if (viewManager?.mAdapter != null) {
            viewManager!!.mAdapter.clearAdapterData(viewManager?.getRv_chat_content())
        }

        if (chatHandlerMsgCallback != null && chatHandlerMsgCallback != null) {
            chatHandlerMsgCallback?.resetuiBySeek()
        }

    }
    //直播聊天模块 清除聊天记录
    fun clearLastMsgsByLink0() {
       try {
           messageListPool.clear()
           messageListTemp.clear()

           if (viewManager?.mAdapter != null) {
               viewManager!!.mAdapter.notifyDataSetChanged()
           }
           if (chatHandlerMsgCallback != null && chatHandlerMsgCallback != null) {
               chatHandlerMsgCallback?.resetuiBySeek()
           }
       }catch (e:Exception){
           e.printStackTrace()
       }
    }

    fun setRecordState(state: Int) {
        // Only state -1 has any effect. It clears just the two lists and leaves the adapter and
        // callback untouched.
        if (state == -1) {

            try {
                messageListPool.clear()
                messageListTemp.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * isAlreadyDoFirstComming stays true after this, so a later doFirstComming call does nothing.
     */
    fun destroy() {
       try {
           if (livingchatTimer != null) {
               livingchatTimer!!.cancel()
           }
           if (viewManager != null) {
               viewManager!!.stop()
           }
           clearLastMsgs()
       } catch (e: Exception) {
           e.printStackTrace()
       }
    }
}
