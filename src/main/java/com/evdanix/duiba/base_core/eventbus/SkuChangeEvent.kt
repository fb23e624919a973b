package com.evdanix.duiba.base_core.eventbus

/** Posted on EventBus when the current exam subject (SKU) changed. */
class SkuChangeEvent
