/*
 * Shows a card whose layout depends on a topic fetched for the current user, and turns taps on it
 * into local broadcasts or a mini-program jump. refreshData starts the fetch; the request runs off
 * the main thread, stores its result in mTopicBean, and then replaces the card's children with one
 * of four layouts. The click listener, set in every constructor, reads that same field: types 1 to
 * 3 log an analytics event and broadcast either a login request or a jump carrying the bean as
 * JSON. Until a load succeeds, mTopicBean is null, so taps fall through to jumpDuiaWX.
 */
package com.evdanix.three_in_one.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.three_in_one.R
import com.evdanix.three_in_one.model.ThreeInOneTopicBean
import com.evdanix.three_in_one.net.ThreeInOneHelper
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.three_in_one.utils.ThreeInOneSpUtils
import com.google.gson.GsonBuilder
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ThreeInOneDYCardView : ConstraintLayout {

    /**
     * Shared between the fetch result and the click handler; null means no topic has been loaded
     * yet.
     */
    private var mTopicBean: ThreeInOneTopicBean? = null

    constructor(context: Context) : super(context) {
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initListener()
    }

    private fun initData() {
        // Work is subscribed on the IO scheduler and observed on the main thread because every
        // result handler replaces child views.
        ThreeInOneHelper.makeBangRequest()
            .getThreeTopic(FrameHelper.getUserId(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The bean is stored before the type switch, so a type other than 1, 2 or 3 is
                // still kept for clicks while the layout stays unchanged.
                mTopicBean = it.resInfo
                mTopicBean?.let {
                    when (it.type) {
                        2 -> {
                            initViewDY(it)
                        }
                        3 -> {
                            initViewTW(it)
                        }
                        1 -> {
                            initViewTopic(it)
                        }
                    }
                } ?: let {
                    // A successful response with no resInfo falls back to the default card.
                    initViewDuiaWX()
                }
            },{
                // On error the default card is shown, but mTopicBean is not cleared, so taps keep
                // using a bean from any earlier successful load.
                initViewDuiaWX()
            }).isDisposed
    }

    private fun initViewTopic(bean: ThreeInOneTopicBean) {
        // Clearing first keeps repeated refreshes from stacking layouts, since inflate with this
        // as root attaches the new views.
        removeAllViews()
        inflate(context, R.layout.layout_card_topic, this)
        findViewById<TextView>(R.id.tv_topic_title).text = "         ${bean.title}"
        findViewById<TextView>(R.id.tv_topic_view_num).text = ThreeInOneSpUtils.formatNumberToW(bean.viewNum)
    }

    private fun initViewDY(bean: ThreeInOneTopicBean) {
        removeAllViews()
        inflate(context, R.layout.layout_card_dy, this)
        findViewById<TextView>(R.id.tv_dy_title).text = "         ${bean.title}"
    }

    private fun initViewTW(bean: ThreeInOneTopicBean) {
        removeAllViews()
        inflate(context, R.layout.layout_card_tw, this)
        findViewById<TextView>(R.id.tv_tw_number).text = bean.total.toString()
    }

    private fun initViewDuiaWX() {
        removeAllViews()
        inflate(context, R.layout.layout_card_duia_wx, this)
    }

    private fun initListener() {
        setOnClickListener {
            mTopicBean?.let {
                // Only the discussion and Q&A cards require a logged-in user
                val isSuccess: Boolean? = when (it.type) {
                    2 -> {
                        MobclickAgent.onEvent(context, "shy-disguss")
                        true
                    }
                    3 -> {
                        MobclickAgent.onEvent(context, "shy-qa")
                        true
                    }
                    1 -> {
                        MobclickAgent.onEvent(context, "shy-up")
                        false
                    }
                    else -> {
                        false
                    }
                }

                isSuccess?.let { isNeedLogin ->
                    val intent = if (isNeedLogin && !AccountManager.isLogin()) {
                        // Sent only when a type 2 or 3 card is tapped while logged out; the bundle
                        // sets the refresh flag to false.
                        Intent("THREE_IN_ONE_LOGIN_ACTION").putExtra(
                            "THREE_IN_ONE_BUNDLE_NAME",
                            Bundle().apply {
                                putBoolean("THREE_IN_ONE_RIGHT_TOP_LOGIN_NEED_REFRESH", false)
                            }
                        )
                    } else {
                        Intent("THREE_IN_ONE_DY_JUMP").putExtra(
                            "THREE_IN_ONE_BUNDLE_NAME",
                            Bundle().apply {
                                // The whole bean is serialized with Gson, so a receiver must parse
                                // this string back as ThreeInOneTopicBean.
                                putString(
                                    "THREE_IN_ONE_DY_CLASS_DATA",
                                    GsonBuilder().create().toJson(
                                        it,
                                        ThreeInOneTopicBean::class.java
                                    )
                                )
                            }
                        )
                    }
                    // LocalBroadcastManager delivers only to receivers registered with it in the
                    // same process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            } ?: run {
                jumpDuiaWX()
            }
        }
    }

    private fun jumpDuiaWX() {
        if (AccountManager.isLogin()) {
            CareWxMiniUtils.jumpCareWxMini(context, 8)
        }else {
            // This login broadcast carries no bundle, unlike the one built for type 2 and 3 cards.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("THREE_IN_ONE_LOGIN_ACTION"))
        }

    }

    /**
     * Loading starts only here; the constructors register the click listener but never fetch.
     */
    fun refreshData() {
        initData()
    }

}
