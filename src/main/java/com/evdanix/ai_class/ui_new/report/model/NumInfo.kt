/*
 * Holds one colour and label pair drawn by ReportNumInfoAdapter.
 */
package com.evdanix.ai_class.ui_new.report.model

data class NumInfo(var color: Int, var content: String) {

}
