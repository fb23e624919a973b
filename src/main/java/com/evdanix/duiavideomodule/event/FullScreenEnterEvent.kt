package com.evdanix.duiavideomodule.event

/**
 * Posted on EventBus when the course player goes full screen; the handout keeps its page.
 */
class FullScreenEnterEvent
