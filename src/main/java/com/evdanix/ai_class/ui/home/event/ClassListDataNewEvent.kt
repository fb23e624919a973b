package com.evdanix.ai_class.ui.home.event

import com.evdanix.module_frame.ai_class.ClassListBean

/**
 * The class list for the pages (pinned classes first), and whether the user has past classes.
 */
data class ClassListDataNewEvent(var classList: List<ClassListBean>?, var hasPast: Boolean)
