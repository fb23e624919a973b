package com.evdanix.ai_class.ui.home.event

/**
 * The class with this class student id was deleted.
 */
data class DelPastClassEvent(var classStudentId: Long)
