/*
 * Event wrapper that carries the Meizu SDK's tag-subscription result.
 */
package com.evdanix.push.alliance.meizu.event

import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus

data class SubTagsStatusEvent(val subTagsStatus: SubTagsStatus)
