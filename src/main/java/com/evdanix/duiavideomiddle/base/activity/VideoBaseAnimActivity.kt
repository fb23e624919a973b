package com.evdanix.duiavideomiddle.base.activity

import android.os.Bundle
import com.evdanix.duiavideomiddle.R

/**
 * A [VideoBaseActivity] that slides up from the bottom when it opens and back down when it closes.
 */
abstract class VideoBaseAnimActivity : VideoBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.video_bottom_in, 0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.video_bottom_out)
    }
}
