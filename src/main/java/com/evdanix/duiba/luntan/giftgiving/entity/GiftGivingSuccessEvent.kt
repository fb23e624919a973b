package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * 打赏成功的通知
 */
class GiftGivingSuccessEvent
