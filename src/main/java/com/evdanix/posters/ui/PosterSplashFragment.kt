/*
 * Shows a startup poster screen. Once the activity exists, it attaches the countdown callback and
 * requests poster data off the main thread; StartupDataConsumer takes the result, fills posterBean
 * and loads the image. A countdown tap, a request error or a rejected poster ends the splash
 * through skip, which calls isCoolDown(true, null) and detaches the callback. An image tap instead
 * reports the current poster, records a statistic and may open a web page.
 */
package com.evdanix.posters.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.utils.PosterManager
import com.evdanix.posters.widget.CircleProgress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.poster_fg_splash.view.*

class PosterSplashFragment : Fragment() {

    // Set by the host before onActivityCreated so that it reaches the countdown view; while null,
    // neither skip nor an image tap reports an end.
    var coolDownCallback: CircleProgress.CoolDownCallback? = null

    // Filled by StartupDataConsumer from the response and null until then, so an early image tap
    // reports the end with null and opens nothing.
    var posterBean: PosterBean? = null

    private var startupDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.poster_fg_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.splash_cp_count_down?.setOnClickListener { skip() }
        view.poster_iv_splash?.setOnClickListener(View.OnClickListener {
            coolDownCallback?.let { callback ->
                callback.isCoolDown(true, posterBean)
                requireView().splash_cp_count_down?.setCoolDownCallback(null)
            }
            posterBean?.let {
                startupPageStatistics()
                // Only type 2 opens a page: jumpType 22 picks PosterAgentWebActivity and any other
                // value picks PosterWebActivity; other types only record the statistic.
                when (it.type) {
                    2 -> if (it.jumpType == 22) {
                        PosterAgentWebActivity.startPosterPage(requireContext(), it)
                    } else {
                        PosterWebActivity.start(requireContext(), it)
                    }
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().splash_cp_count_down?.setCoolDownCallback(coolDownCallback)
        fetchStartupPageData()
    }

    override fun onDestroyView() {
        startupDisposable?.dispose()
        startupDisposable = null
        super.onDestroyView()
    }

    private fun fetchStartupPageData(displayArea: String = "0", systemScope: Int = 1) {
        // Width is the display width as an Int, and the last argument is 2 for a VIP account and 1
        // otherwise.
        val disposable = PosterHelper.makeRequest().getPosterStartupPage(AppEnvironment.appId(), displayArea, FrameHelper.getDisplayWidth(context).toInt(),
                systemScope, if (AccountManager.isVip()) 2 else 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartupDataConsumer(this), Consumer {
                    it.printStackTrace()
                    skip()
                })
        disposable.isDisposed
        // Kept so that onDestroyView can dispose it, dropping a response that arrives after the
        // view is gone.
        startupDisposable = disposable
    }

    internal fun skip() {
        coolDownCallback?.let {
            it.isCoolDown(true, null)
            requireView().splash_cp_count_down?.setCoolDownCallback(null)
        }
    }


    private fun startupPageStatistics() {
        posterBean?.let {
            val id = it.id
            PosterManager.startupPageStatistics(requireContext(), id, 2)
        }
    }

}
