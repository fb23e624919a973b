/*
 * Shows a forum tip banner at most once a day. When the view is handled, it waits for a 24-hour
 * gap since the last showing, requests a pushed topic, holds the result ten seconds and then shows
 * the topic's title. The banner fades in over one second, stays five seconds, fades out over one
 * second and hides itself. A click opens the topic detail screen and reports the click to the
 * server. The request and the fade-out timer are kept as disposables so that pause, hiding, resume
 * and SKU-change events can cancel them and restart the flow.
 */
package com.evdanix.duiba.luntan

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.helper.AppContextHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class TipFragment : BaseFragment() {
    /**
     * Pending five-second timer that starts the fade-out; cancelObserable disposes it.
     */
    internal var animationdisposable: Disposable? = null
    /**
     * Pending delayed pushTopic request; it is disposed before each reload from resume, unhide and
     * SKU change.
     */
    internal var disposable: Disposable? = null
    var disvalueAnimator: ObjectAnimator? = null
    var valueAnimator: ObjectAnimator? = null
    var parent: Fragment? = null
    /**
     * Milliseconds in a day: 24*60*60*1000 = 86,400,000, which fits in an Int and is widened when
     * compared with Long times.
     */
    var oneday = 24 * 60 * 60 * 1000
    /**
     * Time of the last showing, read and written through DelegatesExt.preference under key
     * "lastshowtime" with default 0L; it is set when the fade-in starts, not when the request is
     * made.
     */
    var lastshowtime by DelegatesExt.preference(AppContextHelper.context(), "lastshowtime", 0L)

    override fun setLayoutRes(): Int {
        return R.layout.fragment_tip
    }

    /**
     * Starts hidden and returns early unless checkTime passes. Otherwise it requests a topic for
     * the current SKU, passing the status bar height as an Int, holds the response 10 seconds and
     * ties the subscription to the fragment lifecycle. Errors are only printed, and the banner
     * stays hidden.
     */
    override fun handleView() {
        mRootView?.visibility = View.GONE
        if (!checkTime()) {
            return
        }
        disposable = ForumHttpServer.textAreaHttpApi.pushTopic(SkuHelper.SKU_ID_CURRENT, FrameHelper.getStatusBarHeight(ApplicationHelper.mAppContext).toInt())
                .delay(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose<BaseModle<TopicGeneral>>(this.bindToLifecycle<BaseModle<TopicGeneral>>()).subscribe({ modle ->

                    modle.resInfo?.let {
                        // The click handler captures the topic: types 1, 2 and 3 pass their own
                        // label as topicTypeName and any other type passes an empty label. All of
                        // them use the default exercise id and number and -1 for source and
                        // status, then hide the banner.
                        mRootView?.setOnClickListener { _ ->
                            if (it.type == 1) {
                                open(context, it.id, TopicDetailActivity.getTopicExeTiIdDefault(), TopicDetailActivity.getTopicExeTiNoDefault(), "电台", "", -1, -1)
                            } else if (it.type == 2) {
                                open(context, it.id, TopicDetailActivity.getTopicExeTiIdDefault(), TopicDetailActivity.getTopicExeTiNoDefault(), "活动", "", -1, -1)
                            } else if (it.type == 3) {
                                open(context, it.id, TopicDetailActivity.getTopicExeTiIdDefault(), TopicDetailActivity.getTopicExeTiNoDefault(), "辅材", "", -1, -1)
                            } else {
                                open(context, it.id, TopicDetailActivity.getTopicExeTiIdDefault(), TopicDetailActivity.getTopicExeTiNoDefault(), "", "", -1, -1)
                            }
                            mRootView!!.visibility = View.GONE

                        }
                    }

                    // Made visible before bindView and the fade-in, so the root shows while
                    // rl_content animates up from alpha 0.
                    mRootView!!.visibility = View.VISIBLE
                    bindView(modle.resInfo!!)
                    showalpheAnimation()
                }) { e -> e.printStackTrace() }

    }


    fun showalpheAnimation() {
        // Recorded at show time, so checkTime blocks further showings for the next 24 hours.
        lastshowtime = System.currentTimeMillis()
        valueAnimator = ObjectAnimator.ofFloat(mRootView!!.findViewById(R.id.rl_content), "alpha", 0f, 1f).setDuration(1000)
        valueAnimator?.start()

        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // The end of the fade-in chains into the fade-out stage.
            override fun onAnimationEnd(animation: Animator) {
                disAlphaAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }


    private fun disAlphaAnimation() {

        // The fade-out animator is built now but only started by the timer below, after a 5-second
        // hold at full opacity.
        disvalueAnimator = ObjectAnimator.ofFloat(mRootView!!.findViewById(R.id.rl_content), "alpha", 1f, 0f).setDuration(1000)

        // Emits the animator after 5 seconds and starts it on the main thread; the kept disposable
        // lets cancelObserable stop it before it fires.
        animationdisposable = Observable.just(disvalueAnimator).delay(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { objectAnimator -> objectAnimator?.start() }


        disvalueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            // Finishing and cancelling both reset alpha to 0 and hide the root, so a cancelled
            // fade-out leaves the same state as a finished one.
            override fun onAnimationEnd(animation: Animator?) {
                (mRootView!!.findViewById(R.id.rl_content) as RelativeLayout).alpha = 0f
                mRootView?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                (mRootView!!.findViewById(R.id.rl_content) as RelativeLayout).alpha = 0f
                mRootView?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })

    }


    /**
     * Only the title of the topic is displayed.
     */
    fun bindView(topicGeneral: TopicGeneral) {
        (mRootView!!.findViewById(R.id.tv_title) as TextView).text = topicGeneral.title
    }

    override fun business() {

    }

    override fun click(view: View) {

    }

    /**
     * On an SKU change, the parent's fragment manager hides this fragment, the pending request is
     * dropped and the flow restarts. checkTime still applies, so nothing new shows within a day of
     * the last showing.
     */
    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        parent?.fragmentManager?.beginTransaction()?.hide(this)?.commit()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        handleView()
    }

    /**
     * Stops everything in flight: the request, the fade-out timer and both animators if they are
     * running. It then forces alpha to 0 and hides the root, so mRootView must already be set.
     */
    fun cancelObserable() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }

        if (animationdisposable != null && !animationdisposable!!.isDisposed) {
            animationdisposable!!.dispose()
        }

        if (valueAnimator != null && valueAnimator!!.isRunning) {
            valueAnimator?.cancel()
        }
        if (disvalueAnimator != null && disvalueAnimator!!.isRunning) {
            disvalueAnimator?.cancel()
        }
        (mRootView!!.findViewById(R.id.rl_content) as RelativeLayout).alpha = 0f
        mRootView?.visibility = View.GONE
    }


    override fun onPause() {
        super.onPause()
        cancelObserable()
    }

    /**
     * True only when strictly more than 86,400,000 ms have passed. If the banner was shown at T, a
     * check at T+86,400,000 fails and one at T+86,400,001 passes; with lastshowtime at 0, any
     * current clock passes.
     */
    fun checkTime(): Boolean {
        return (System.currentTimeMillis() - lastshowtime) > oneday
    }


    fun reloadTip() {
        handleView()
    }

    /**
     * Returns true when rl_content's alpha is exactly 0, the state after cancelObserable or a
     * finished fade-out, and false once a fade-in has raised it.
     */
    fun checkFragmentShowing(): Boolean {
        if ((mRootView!!.findViewById(R.id.rl_content) as RelativeLayout).alpha == 0f) {
            return true
        } else {
            return false
        }
    }

    /**
     * Hiding cancels the tip; showing drops any pending request and starts over.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            cancelObserable()
        } else {
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            reloadTip()

        }
    }


    /**
     * Pairs with onPause: the request cancelled there is started again here.
     */
    override fun onResume() {
        super.onResume()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        reloadTip()
    }


    /**
     * Does nothing without a context; otherwise it reports the click first, then opens the topic
     * detail. SINGLE_TOP is added unless the caller is already a TopicDetailActivity.
     */
    fun open(context: Context?, topicId: Long, topicExeTiId: Long, topicExeTiNo: Int, topicTypeName: String?, topicFirstPicUrl: String?, from: Int, statu: Int){
        if (context==null){
            return
        }
        clickAdd2Server()
        val intent = Intent(context, TopicDetailActivity::class.java)
        val isInTopic = context is TopicDetailActivity
        if (!isInTopic){
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        intent.putExtra(TopicDetailActivity.getTopicIdKey(), topicId)
        intent.putExtra(TopicDetailActivity.getTopicTypeNameKey(), topicTypeName)
        intent.putExtra(TopicDetailActivity.getTopicExeTiIdKey(), topicExeTiId)
        intent.putExtra(TopicDetailActivity.getTopicExeTiNoKey(), topicExeTiNo)
        intent.putExtra(TopicDetailActivity.getTopicFirstUrlKey(), topicFirstPicUrl)
        intent.putExtra(TopicDetailActivity.getSourceFromKey(), from)
        intent.putExtra(TopicDetailActivity.getActivityStatusKey(), statu)
        context.startActivity(intent)
    }


    /**
     * Fire-and-forget: the success value is ignored and failures are only printed, so a failed
     * report does not block navigation.
     */
    fun clickAdd2Server(){
        ForumHttpServer.textAreaHttpApi.ClickAdd()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { e -> e.printStackTrace() })
    }

}
