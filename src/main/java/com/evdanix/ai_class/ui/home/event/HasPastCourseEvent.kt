/*
 * Holds a single mutable flag that says whether past courses exist.
 */
package com.evdanix.ai_class.ui.home.event

data class HasPastCourseEvent(var hasPast: Boolean)
