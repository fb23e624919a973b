/*
 * Tab text transition listener whose colors and sizes the activity sets.
 */
package com.evdanix.ai_class.ui_new.report.view

import com.shizhefei.view.indicator.transition.OnTransitionTextListener

internal class TabTransitionStyle : OnTransitionTextListener()
