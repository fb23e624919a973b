package com.evdanix.qbank.bean

/**
 * 软键盘弹出(true)或收起(false)
 */
class KeyBoardStateEvent(val isShow: Boolean)
