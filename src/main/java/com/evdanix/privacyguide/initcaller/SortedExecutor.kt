/*
 * Keeps added executables in a TreeSet sorted by descending priority, where executables that are
 * not Priority count as zero. Ties go to the higher hashCode first, so priorities 5 and 0 always
 * yield the 5 first.
 */
package com.evdanix.privacyguide.initcaller

import java.util.TreeSet

abstract class SortedExecutor {

    /**
     * Priority 越高的，排序越靠前
     */
    private val executables = TreeSet<Executable> { e1, e2 ->
        if (priority(e1) > priority(e2) ||
            (priority(e1) == priority(e2) && e1.hashCode() > e2.hashCode())
        ) -1 else 1
    }

    /**
     * The comparator never returns 0, so adding the same instance twice stores it twice.
     */
    open fun addExecutableMethod(executable: Executable) {
        executables.add(executable)
    }

    private fun priority(executable: Executable) =
        if (executable is Priority) executable.priority() else Priority.DEF_PRIORITY

    /**
     * Typed as a read-only Set; iterating it yields the highest priority first.
     */
    protected fun executables(): Set<Executable> = executables
}
