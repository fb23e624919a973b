package com.evdanix.push.alliance.dispatcher

/**
 * 推送事件的处理者
 */
abstract class AbsPushHandler
