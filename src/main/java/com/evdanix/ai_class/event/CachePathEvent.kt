package com.evdanix.ai_class.event

//记录提醒下载路径的消息,
data  class CachePathEvent(val tip:String)
