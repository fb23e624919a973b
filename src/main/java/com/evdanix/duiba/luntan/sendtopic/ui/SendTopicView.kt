/*
 * Adds to SendTopicView2 calls that restore, query and clear the content field's focus.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

/**
 * 描述　发帖的第一个界面：选图片时要知道正文输入框的焦点
 */
interface SendTopicView : SendTopicView2 {
    fun resumeContentFocus()

    fun contentEditTextHasFoucus(): Boolean

    fun clearContentEditTextFoucus()
}
