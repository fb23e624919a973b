package com.evdanix.duiba.luntan.util

/**
 * 电台列表里切换了正在播放的电台
 */
class DiantaitopidEntity
