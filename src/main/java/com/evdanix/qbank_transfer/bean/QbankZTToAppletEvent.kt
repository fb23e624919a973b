package com.evdanix.qbank_transfer.bean

/**
 * 题库首页请宿主打开真题小程序的事件
 */
class QbankZTToAppletEvent
