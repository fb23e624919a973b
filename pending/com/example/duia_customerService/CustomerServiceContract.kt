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

/**
 * Groups the View and Presenter contracts of the chat screen.
 */
class CustomerServiceContract {
    interface View : IView{
        fun showData(data: ChatInfo<Any>)
        fun getContent():Context
        fun login(event: ChatEvent)
    }
    interface Presenter<V : View> : IPresenter<V>{
       /**
        * As a PublishSubject, this delivers only to current subscribers; events emitted before
        * subscription are not replayed.
        */
       fun pubShowDialogue(): PublishSubject<ChatEvent>
        fun getChat(entNumber: Int)
        fun getEntNumber():Int
        fun showChat(dialogue: Dialogue)
        fun getWeChatInfo(): WeChatInfoBean
        fun getScene(): String
        fun getPosition(): String
        fun getTeacherUrl(): String
        fun getAppId(): Int
        fun getTitle(): String
        fun getSkuId():Int
        fun loginSuccess(event: ChatEvent)
        fun getOriginalId()
        fun getChatId():Int
        /**
         * The Intent may be null, so implementations must cope without extras.
         */
        fun analysisBundle(intent: Intent?)
        /**
         * Pairs with pubShowDialogue to release its subscriptions.
         */
        fun disposeObservableEvent()
    }
}
