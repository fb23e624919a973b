/*
 * Callback contract a class report screen implements to show study progress and rank.
 */
package com.evdanix.ai_class.ui_new.report.view

import com.evdanix.ai_class.entity.ClassLearnReportBean

interface ClassReportView {
    fun updateStudyProgress(data: ClassLearnReportBean?)

    fun updateRank(num: Long)
}
