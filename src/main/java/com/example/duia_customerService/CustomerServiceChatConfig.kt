/*
 * Fetches the chat list for CustomerService.appId on an IO thread and keeps it in memory, so that
 * isHasDeployData can answer for an entNumber. A null or empty result leaves the earlier list as
 * it was, and errors go to ChatInitErrorConsumer.
 */
package com.example.duia_customerService

import com.example.duia_customerService.model.ChatBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.CustomerServiceHelper

object CustomerServiceChatConfig {
    private val chatBeans= ArrayList<ChatBean>()
    fun init(){
        // Until this request succeeds, chatBeans is empty and every lookup returns false.
        CustomerServiceHelper.makeRequest().getChats(CustomerService.appId)
            .map { it.data?:ArrayList<ChatBean>() }
            .filter { it.isNotEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                chatBeans.clear()
                chatBeans.addAll(it)
            },ChatInitErrorConsumer)

    }
    private fun getChatBean(entNumber:Int):ChatBean?{
        // The match uses ChatBean's equals against a bean built from entNumber alone.
        val indexOf = chatBeans.indexOf(ChatBean(entNumber))
        if(indexOf>=0){
            return chatBeans[indexOf]
        }
        return null
    }

    fun isHasDeployData(entNumber:Int):Boolean{
        val chatBean = getChatBean(entNumber)
        // Only an upState of exactly 1 counts as deployed.
        return chatBean!=null&&chatBean.upState==1
    }
}
