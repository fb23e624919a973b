package com.evdanix.ai_class.ui.home.event

/**
 * The user's pinned classes changed (AiClassFrameHelper.getClassTopIds).
 */
class ClassesTopEvent
