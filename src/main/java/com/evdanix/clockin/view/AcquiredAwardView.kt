/*
 * Declares callbacks for an acquired-award list screen: data, empty result, loading start and end,
 * failure, and no network.
 */
package com.evdanix.clockin.view

import com.evdanix.clockin.entity.AcquiredAward
import io.reactivex.disposables.Disposable

interface AcquiredAwardView{
    fun showData(data: MutableList<AcquiredAward>)

    fun showNoData()

    fun showLoading()

    fun endLoading()

    fun showLoadingFailure()

    fun startLoading(disposable: Disposable)

    fun showNoNet()
}
