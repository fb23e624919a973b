package com.evdanix.ai_class.ui.home.event

/**
 * An action on a class of a class list page: its position, the class and the action type.
 */
data class ClassListClickEvent(var position: Int, var entity: Any?, var type: Int)
