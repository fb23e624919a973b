package com.evdanix.ssx.app_ssx.ui.user

/**
 * One icon of the home function grid: its type picks the badge and the tap action.
 */
class FunctionItem(val type: Int, val title: String, val iconRes: Int)
