package com.evdanix.duiba.base_core.eventbus

/** Posted on EventBus when the user has logged out. */
class OutLoginSuccessEvent
