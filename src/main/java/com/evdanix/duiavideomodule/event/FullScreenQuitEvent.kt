package com.evdanix.duiavideomodule.event

/**
 * Posted on EventBus when the course player leaves full screen; the handout returns to its page.
 */
class FullScreenQuitEvent
