/*
 * Sorts homework records by dotime in descending order, newest first, for
 * LRFragmentModel.homeworkList.
 */
package com.evdanix.ai_class.ui_new.report.model

import com.evdanix.ai_class.entity.ClassLearnHWorkBean

class DoTimeComparator : Comparator<ClassLearnHWorkBean> {
    override fun compare(o1: ClassLearnHWorkBean, o2: ClassLearnHWorkBean): Int {
        return compareDoTime(o1, o2)
    }

    /**
     * A larger dotime returns -1, so it sorts earlier. For example, 2000 against 1000 gives -1,
     * and equal times give 0.
     */
    fun compareDoTime(o1: ClassLearnHWorkBean, o2: ClassLearnHWorkBean): Int {
        if (o1.dotime > o2.dotime) {
            return -1;
        } else if (o1.dotime == o2.dotime) {
            return 0;
        } else if (o1.dotime < o2.dotime) {
            return 1;
        }
        return 0
    }
}
