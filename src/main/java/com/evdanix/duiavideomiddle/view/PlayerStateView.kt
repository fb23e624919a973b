/*
 * Draws the status overlay on top of the video player: hidden by default, a login prompt over the
 * thumbnail, a next-episode button after portrait playback ends, next and practice buttons after
 * landscape playback ends, or a retry prompt when there is no network. changeState stores the
 * state and the two flags, then one show method sets visibility, text and padding on the inflated
 * layout. Button taps are debounced and sent to the delegate. The common button's action depends
 * on currentState at the moment of the tap. goNext hides every button first, so they stay hidden
 * until the next changeState shows them again.
 */
package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.net.UrlManager

/**
 *
 * 播放器中心状态UI View
 */
class PlayerStateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel sizes are computed once from dp when the class loads. The next and no-network paddings
     * use the same dp values but are kept as separate fields.
     */
    companion object {
        private val unLogin_padding_left_right = SizeUtils.dp2px(30f)
        private val unLogin_padding_top_bottom = SizeUtils.dp2px(10f)
        private val next_padding_left_right = SizeUtils.dp2px(24f)
        private val next_padding_top_bottom = SizeUtils.dp2px(8f)
        private val neterror_padding_left_right = SizeUtils.dp2px(24f)
        private val neterror_padding_top_bottom = SizeUtils.dp2px(8f)
    }

    /**
     * Default hides the whole overlay container. Every other state shows it.
     */
    enum class PlayerState {
        Default,  // 默认
        UnLogin, // 未登录
        PortraitNext,  // 竖屏幕结束
        LandNext,  // 横屏播放结束
        NoNet // 无网络
    }

    /**
     * Callbacks for the overlay buttons. None of them is called until setDelegate has been called.
     */
    interface PlayerStateDelegate {
        fun goLogin()
        fun goPractice()
        fun goNext()
        fun goRetry()
    }

    /**
     * All four callbacks are empty, so a subclass overrides only the ones it needs.
     */
    open abstract class DefaultPlayerStateDelegate : PlayerStateDelegate {
        override fun goLogin() {

        }

        override fun goPractice() {
        }

        override fun goNext() {
        }

        override fun goRetry() {
        }

    }

    /**
     * Read by onCLickCommonBtn to decide what the shared button does.
     */
    private var currentState: PlayerState = PlayerState.Default
    private var hasPractise = false // 是否有练习 （默认没有）
    private var isLastLeture = false // 是否是最后一集 （默认不是）
    private var delegate: PlayerStateDelegate? = null

    /**
     * Both secondary constructors pass null attrs or style 0 to the primary constructor, whose
     * init block builds the view.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout is inflated with no parent and then added with explicit MATCH_PARENT params, so
     * it fills this frame whatever the layout root declares.
     */
    private fun initView() {
        val view = View.inflate(context, R.layout.layout_player_state, null)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Taps within 500 ms of the previous one are ignored. The action depends on currentState.
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.tv_common_status_btn), 500) {
            onCLickCommonBtn()
        }
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.tv_end_status_btn1), 500) {
            goNext()
        }
        // The practice tap goes straight to the delegate without hiding the buttons, unlike
        // goNext.
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.tv_end_status_btn2), 500) {
            delegate?.goPractice()
        }
        // Starts hidden. This call sets currentState back to Default.
        changeState(PlayerState.Default)
    }


    /**
     * 点击下一集按钮
     */
    fun goNext() {
        // Hiding comes before the callback, so a second tap cannot fire goNext again while the
        // delegate handles the first one.
        pre2Other()
        delegate?.goNext()
    }


    /**
     * 切回其他状态前把按钮点击禁止
     */
    fun pre2Other() {
        // INVISIBLE keeps the buttons' layout space, so the overlay does not reflow while they are
        // hidden.
        findViewById<TextView>(R.id.tv_common_status_btn)!!.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_end_status_btn1)!!.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_end_status_btn2)!!.visibility = View.INVISIBLE
    }


    fun getState() = currentState

    fun setDelegate(delegate: PlayerStateDelegate) {
        this.delegate = delegate
    }

    /**
     * A slash is prefixed to thumbUrl before UrlManager's toPicUrl turns it into the load address.
     * The thumbnail is only made visible in the UnLogin state.
     */
    fun setThumbUrl(thumbUrl: String?) {
        Glide.with(findViewById<ImageView>(R.id.iv_thumb)!!)
                .load(UrlManager.run { "/$thumbUrl".toPicUrl() })
                .apply(RequestOptions.bitmapTransform(ThumbTransformation(context)))
                .into(findViewById<ImageView>(R.id.iv_thumb)!!)
    }

    /**
     * The flags default to false, so changeState(state) alone clears them. Only PortraitNext and
     * LandNext read them. Example: changeState(LandNext, true, true) shows the practice button and
     * hides the next button.
     */
    fun changeState(state: PlayerState, isHasPractise: Boolean = false, isLastLeture: Boolean = false) {
        this.currentState = state
        this.hasPractise = isHasPractise
        this.isLastLeture = isLastLeture
        when (currentState) {
            PlayerState.Default -> {
                showDefault()
            }
            PlayerState.UnLogin -> {
                showUnLogin()
            }
            PlayerState.PortraitNext -> {
                showPortraitNext(isLastLeture)
            }
            PlayerState.LandNext -> {
                showLandNext(hasPractise, isLastLeture)
            }
            PlayerState.NoNet -> {
                showNoNet()
            }
        }
    }

    /**
     * Only the container is hidden. Children keep their last visibility, so each show method must
     * set every child it relies on.
     */
    private fun showDefault() {
        findViewById<ConstraintLayout>(R.id.layout_state_container)!!.visibility = View.GONE
    }

    /**
     * Unlike the other states, the thumbnail stays visible behind the login prompt.
     */
    private fun showUnLogin() {
        findViewById<ConstraintLayout>(R.id.layout_state_container)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_thumb)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_video_common_status)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_video_end_status)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tv_common_status_label)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_common_status_btn)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_common_status_label)!!.text = "登录后学习全部视频"
        findViewById<TextView>(R.id.tv_common_status_btn)!!.text = "登录"
        findViewById<TextView>(R.id.tv_common_status_btn)!!.setPadding(unLogin_padding_left_right, unLogin_padding_top_bottom,
                unLogin_padding_left_right, unLogin_padding_top_bottom)
    }

    /**
     * The label is hidden. On the last lecture the button is hidden too, which leaves an empty
     * overlay.
     */
    private fun showPortraitNext(isLastLeture: Boolean) {
        findViewById<ConstraintLayout>(R.id.layout_state_container)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_thumb)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_video_common_status)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_video_end_status)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tv_common_status_label)!!.visibility = View.GONE
        if (isLastLeture) {
            findViewById<TextView>(R.id.tv_common_status_btn)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_common_status_btn)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_common_status_btn)!!.text = "播放下一集"
            findViewById<TextView>(R.id.tv_common_status_btn)!!.setPadding(next_padding_left_right, next_padding_top_bottom,
                    next_padding_left_right, next_padding_top_bottom)
        }
    }

    /**
     * The label and common button are not touched here because their parent layout is GONE.
     */
    private fun showLandNext(hasPractise: Boolean = false, isLastLeture: Boolean) {
        findViewById<ConstraintLayout>(R.id.layout_state_container)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_thumb)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_video_common_status)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_video_end_status)!!.visibility = View.VISIBLE
        if (hasPractise) {
            findViewById<TextView>(R.id.tv_end_status_btn2)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_end_status_btn2)!!.visibility = View.GONE
        }
        if (isLastLeture) {
            findViewById<TextView>(R.id.tv_end_status_btn1)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_end_status_btn1)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the label and button that UnLogin also uses, overwriting their text and padding. The
     * thumbnail is hidden.
     */
    private fun showNoNet() {
        findViewById<ConstraintLayout>(R.id.layout_state_container)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_thumb)!!.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_video_common_status)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_video_end_status)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tv_common_status_label)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_common_status_btn)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_common_status_label)!!.text = "网络未连接，请检查网络设置"
        findViewById<TextView>(R.id.tv_common_status_btn)!!.text = "刷新重试"
        findViewById<TextView>(R.id.tv_common_status_btn)!!.setPadding(neterror_padding_left_right, neterror_padding_top_bottom,
                neterror_padding_left_right, neterror_padding_top_bottom)
    }

    /**
     * Default and LandNext do nothing. In those states the common layout is hidden anyway.
     */
    private fun onCLickCommonBtn() {
        when (currentState) {
            PlayerState.UnLogin -> {
                delegate?.goLogin()
            }
            PlayerState.PortraitNext -> {
                goNext()
            }
            PlayerState.NoNet -> {
                delegate?.goRetry()
            }
            else -> {}
        }
    }

    /**
     * This block runs after the property initializers above it. If it were moved higher, those
     * initializers would run afterwards and overwrite the state set by initView.
     */
    init {
        initView()
    }
}
