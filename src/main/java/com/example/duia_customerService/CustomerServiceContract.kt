/*
 * Declares the view and presenter contracts for the chat screen. The view receives ChatInfo items
 * one at a time and handles login events. The presenter loads chats by entNumber, exposes the
 * screen's parameters, reads them from an Intent, and publishes ChatEvents through a subject that
 * it can later dispose.
 */
package com.example.duia_customerService

import android.content.Context
import android.content.Intent

import com.example.duia_customerService.base.IPresenter
import com.example.duia_customerService.base.IView
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Dialogue
import com.example.duia_customerService.model.WeChatInfoBean

import io.reactivex.subjects.PublishSubject

class CustomerServiceContract {
    interface View : IView{
        fun showData(data: ChatInfo<Any>)
        val content: Context
        fun login(event: ChatEvent)
    }
    /**
     * V is bounded by View, so a presenter can only be attached to a view that implements this
     * contract.
     */
    interface Presenter<V : View> : IPresenter<V>{
       /**
        * A PublishSubject gives each subscriber only the events emitted after it subscribed, so
        * the view should subscribe before events are pushed.
        */
       fun pubShowDialogue(): PublishSubject<ChatEvent>
        fun getChat(entNumber: Int)
        val entNumber: Int
        fun showChat(dialogue: Dialogue)
        fun getWeChatInfo(): WeChatInfoBean?
        val scene: String
        val position: String
        val teacherUrl: String?
        val appId: Int
        val title: String
        val skuId: Int
        fun loginSuccess(event: ChatEvent?)
        fun getOriginalId()
        val chatId: Int
        fun analysisBundle(intent: Intent?)
        fun disposeObservableEvent()
    }
}
