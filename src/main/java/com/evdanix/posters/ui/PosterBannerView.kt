package com.evdanix.posters.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Placeholder, written by the courses part, for the posters part's banner (its first-commit file is
 * pending/com/evdanix/posters/ui/PosterBannerView.kt and replaces this one when that part comes in):
 * only the members the courses pages call; it shows no banner.
 */
class PosterBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        visibility = View.GONE
    }

    fun fetchBannerData(displayArea: String = "0", position: Int = 0) {
    }

    fun setUmengEvent(umengEvent: String?) {
    }
}
