/*
 * Callback that receives a single string result through accept.
 */
package com.evdanix.duiba.luntan.reply.view

interface ReplyCallback {


    fun accept(result: String)

}
