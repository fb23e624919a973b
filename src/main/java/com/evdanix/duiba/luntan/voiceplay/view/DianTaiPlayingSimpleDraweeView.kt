/*
 * A fixed-size image view that shows a radio icon while the shared DuiaVoicePlayer holds a media
 * player, and is gone otherwise. Tapping it opens VoicePlayActivity when a network is available.
 * Visibility is set once in init from the player state, then changed by MediaplayStateInfo events
 * from EventBus, received between onAttach and onDetach. When the use-where attribute marks the
 * home page, showing the view also needs the manifest floating-window flag, read through
 * DianTaiPlayConfig.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.entity.MediaplayStateInfo
import com.evdanix.duiba.luntan.voiceplay.model.DianTaiPlayConfig
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * @method:论坛首页播放用户自定义view  播放条播放  播放条暂停 点击进入 点大播放页
 */
class DianTaiPlayingSimpleDraweeView : SimpleDraweeView {
    /**
     * Set from the lt_dian_tai_sdv_use_where attribute. It stays 0 when the attribute is absent or
     * the view is built in code, and then the home-page rule does not apply.
     */
    var mUseWhere: Int = 0

    /**
     * Every constructor ends in init, but only those that take an AttributeSet can set mUseWhere.
     */
    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy) {
        init(null)
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.lt_dian_tai_playing_sdv)
            if (array != null) {
                // Read through getLayoutDimension with a default of 0 when the attribute is not
                // set.
                mUseWhere = array.getLayoutDimension(R.styleable.lt_dian_tai_playing_sdv_lt_dian_tai_sdv_use_where, 0)
            }
        }
        // Sets a size of 91 by 52 dp, converted to pixels for the screen density, as the view's
        // layout params at construction.
        layoutParams = ViewGroup.LayoutParams(DensityUtils.dip2px(context, 91f), DensityUtils.dip2px(context, 52f))
        setActualImageResource(R.drawable.lt_main_diantai)
        val dianTaiPlayConfig = DianTaiPlayConfig()
        val isFloatingWindowEnabled = dianTaiPlayConfig.isFloatingWindowEnabled(context)
        // Example: with a player present, mUseWhere 1 and the flag false, the view is GONE. With a
        // player present and mUseWhere 0, it is VISIBLE whatever the flag. With no player, it is
        // GONE.
        if (DuiaVoicePlayer.getInstance().mediaplayer != null) {
            if (mUseWhere == USE_WHERE_HOME_PAGE) {
                if (isFloatingWindowEnabled) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            } else {
                visibility = View.VISIBLE
            }
        } else {
            visibility = View.GONE
        }
        setOnClickListener {
            clickVoicePlay()
        }

    }

    /**
     * Registering here and unregistering in onDetach limits the subscription to the attached
     * period, so a detached view does not stay on the default bus.
     */
    override fun onAttach() {
        super.onAttach()
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * MAIN thread mode delivers on the UI thread whichever thread posts the event; states other
     * than start and stop are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event: MediaplayStateInfo) {
        val state = event.state
        when (state) {
            "start" -> {
                // Reads the manifest flag again on every start event and applies the same
                // home-page rule as init.
                val dianTaiPlayConfig = DianTaiPlayConfig()
                val isFloatingWindowEnabled = dianTaiPlayConfig.isFloatingWindowEnabled(context)
                if (mUseWhere.equals(USE_WHERE_HOME_PAGE)) {
                    if (isFloatingWindowEnabled) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                } else {
                    visibility = View.VISIBLE
                }
            }
            "stop" -> {
                visibility = View.GONE
            }
        }
    }


    /**
     * Without a network only a toast is shown, and no activity starts.
     */
    private fun clickVoicePlay() {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            AnkoInternals.internalStartActivity(context, VoicePlayActivity::class.java, emptyArray())
        } else {
            ToastUtils.showToast(context, context.getString(R.string.net_error))
        }
    }
    companion object {
        /**
         * The value compared with mUseWhere for the home page. Any other value, including the
         * default 0, makes the view show whenever playback starts.
         */
        private var USE_WHERE_HOME_PAGE = 1
    }

}
