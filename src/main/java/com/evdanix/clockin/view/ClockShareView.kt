/*
 * Declares callbacks for a clock-share screen: shown or missing data, loading lifecycle with its
 * Disposable, errors, no network, and host Activity access.
 */
package com.evdanix.clockin.view

import android.app.Activity
import com.evdanix.clockin.entity.ClockShare
import io.reactivex.disposables.Disposable

interface ClockShareView{
    fun showData(clockShare: ClockShare?)

    fun showNoData()

    fun showLoading()

    fun endLoading()

    fun showLoadError()

    fun startLoad(disposable: Disposable)

    fun getAtivity(): Activity?

    fun showNoNet()
}
