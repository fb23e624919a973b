/*
 * Combines whitelists with OR: match returns true at the first list that matches, and false when
 * none do or the set is empty.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity

class MultiMatcher : ActivityWhiteList {

    /**
     * Insertion order sets the match order; equal lists are stored only once.
     */
    private val mLists = LinkedHashSet<ActivityWhiteList>()

    fun addList(whiteList: ActivityWhiteList) {
        mLists.add(whiteList)
    }

    fun addLists(whiteLists: Collection<ActivityWhiteList>) {
        mLists.addAll(whiteLists)
    }

    override fun match(activity: Activity): Boolean {
        for (list in mLists) {
            if (list.match(activity)) {
                return true
            }
        }
        return false
    }
}
