package com.evdanix.duiba.luntan.voiceplay

/**
 * 描述：空文件；占位用
 */
class EmptyPlaceholder {

}
