package com.evdanix.qbank.bean.event

/**
 * Posted on the EventBus once redeeming points has made the user a VIP, so that the home refreshes
 * what VIP members see.
 */
class RefreshVipEvent
