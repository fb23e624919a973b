/*
 * Works out the set arithmetic used to reconcile pending push tags. filterTags returns the
 * elements of sourceData that factor also contains. nonFilterTags copies sourceData and removes
 * that intersection, leaving the tags factor lacks.
 */
package com.evdanix.push.alliance.utils

object FilterTagUtils {


    /**
     * 求 sourceData 中不在 factor 里的标签（sourceData 减去两者交集）
     */
    fun nonFilterTags(factor: HashSet<String>,
                       sourceData: HashSet<String>): HashSet<String> {
        // Example: factor {a,b} and sourceData {b,c} give filterTags {b} and nonFilterTags {c};
        // both inputs are left unchanged.
        val d = HashSet<String>(sourceData)
        d.removeAll(
            filterTags(
                factor,
                sourceData
            )
        )

        return d
    }

    /**
     * 求 factor 和 sourceData 交集
     */
    fun filterTags(factor: HashSet<String>,
                            sourceData: HashSet<String>
    ): HashSet<String> {

        val d = HashSet<String>()

        sourceData.forEach {
            if (factor.contains(it)) {
                d.add(it)
            }
        }

        return d
    }


}
