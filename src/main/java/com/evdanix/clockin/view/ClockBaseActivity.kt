/*
 * Base for the clock-in screens. It styles the status bar on newer Android versions and reports
 * resume and pause to Umeng analytics. It also collects request Disposables, which subclasses add
 * through addDisposable, in one CompositeDisposable.
 */
package com.evdanix.clockin.view

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ClockIn
 * class:基础的Activity
 *
 */

open class ClockBaseActivity : AppCompatActivity() {
    //加入统一的task
    val mRetrofitRequestManager:CompositeDisposable = CompositeDisposable()
    var mImmersionBar: ImmersionBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // KITKAT_WATCH is API 20, so the bar is set up only from API 21 onward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            initImmersionBar()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Requests are cleared when the activity is finishing or destroyed, so they keep running while it is
     * merely in the background.
     */
    override fun onStop() {
        super.onStop()
        //结束activity取消之前的网络请求
        if (isFinishing) {
            mRetrofitRequestManager.clear()
        }
    }

    override fun onDestroy() {
        // clear disposes every held request but keeps the container usable, so running it again
        // after onStop has already cleared it does no harm.
        mRetrofitRequestManager.clear()
        super.onDestroy()
    }

    /**
     * Locks on the activity instance while adding.
     */
    @Synchronized
    fun addDisposable(disposable: Disposable) {
        mRetrofitRequestManager.add(disposable)
    }
    /**
     * Open so subclasses can style the bar differently. The configured bar is kept in
     * mImmersionBar.
     */
    open fun initImmersionBar() {
        //初始化状态栏
        mImmersionBar = ImmersionBar.with(this)?.apply {
            fitsSystemWindows(true)?.keyboardMode(0)?.statusBarDarkFont(true, 0.2f)?.statusBarColor(android.R.color.white)?.navigationBarEnable(false)?.fullScreen(false)?.init()
        }
    }
}
