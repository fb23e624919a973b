package com.evdanix.duiavideomiddle.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * Base of the video part's screens: shows the layout of [getLayoutId], sets the system bars in
 * [immersionBarInit] and then calls [initView].
 */
abstract class VideoBaseActivity : AppCompatActivity() {

    val immersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        immersionBarInit()
        initView(savedInstanceState)
    }

    /**
     * Dark status bar text over the page; full-screen pages hide the bars instead.
     */
    open fun immersionBarInit() {
        immersionBar.statusBarDarkFont(true, 0.2f).init()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)
}
