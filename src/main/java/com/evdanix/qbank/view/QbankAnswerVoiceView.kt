/*
 * A voice-answer audio player view that shows a play button, seek bar, loading spinner and time
 * labels, and plays one TitleEntity's desAudio URL through the shared ExoPlayerManager singleton.
 * setVoiceData must be called before any click or playerStart, because titleEntity is lateinit. A
 * click pauses or starts playback. playerStart registers progress, loading, completion and error
 * callbacks that update the widgets and write progress back to titleEntity.currentProgress in
 * permille (0–1000). When mPaperMode is 3 and mPaperState is -1, 0 or 2, dragging is blocked,
 * lower progress is not saved, and finished audio cannot be replayed.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.ExoPlayerManager
import com.evdanix.qbank.utils.TimeFormatter

/**
 * 描述：音频播放器
 */
class QbankAnswerVoiceView : FrameLayout {
    /**
     * The seek bar's touch listener returns this value, so true swallows every touch. It stays
     * true until a finished load outside the restricted mode/state turns it off.
     */
    var isBanSliding = true             //是否禁止滑动 默认禁止滑动
    lateinit var iv_play: ImageView
    lateinit var rl_play: RelativeLayout
    lateinit var tv_voice_unstar: TextView
    lateinit var tv_voice_total_time: TextView
    lateinit var tv_voice_progress_time: TextView
    lateinit var seekbar: SeekBar
    lateinit var iv_loading: ImageView
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator

    lateinit var titleEntity: TitleEntity

    /**
     * Set only through setVoiceData. Mode 3 combined with state -1, 0 or 2 is the restricted case
     * that click, progress, loading and completion handling all test.
     */
    var mPaperMode: Int = 0
    var mPaperState: Int = 0

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_voice_layout, this, true)
        rl_play = findViewById(R.id.rl_play)
        iv_loading = findViewById(R.id.iv_loading)
        iv_play = findViewById(R.id.iv_play)
        seekbar = findViewById(R.id.seekbar)
        tv_voice_unstar = findViewById(R.id.tv_voice_unstar)
        tv_voice_progress_time = findViewById(R.id.tv_voice_progress_time)
        tv_voice_total_time = findViewById(R.id.tv_voice_total_time)

        // The rotation is loaded once and reused by every loading() call. The linear interpolator
        // keeps the spin at a steady speed.
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin
        initListener()
    }

    //加载动画
    fun loading() {
        iv_loading.visibility = View.VISIBLE
        iv_loading.startAnimation(operatingAnim)
    }

    //加载完毕
    fun finshloading() {
        // Also hides the tv_voice_unstar label, so it disappears for good after the first load
        // end, error or pauseOnLoading.
        tv_voice_unstar.visibility = View.GONE
        iv_loading.clearAnimation()
        iv_loading.visibility = View.GONE
    }

    /**
     * 初始化需要的监听事件
     */
    private fun initListener() {

        //非可用状态回调
        seekbar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning true consumes the event before the SeekBar sees it, which blocks
                // dragging.
                return isBanSliding
            }
        })
        //拉动开始与结束回调监听
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group41))
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
                // Progress is in permille because max is set to 1000 on load. The value is saved
                // so that a later manual play resumes from it, and the player seeks by the same
                // permille.
                titleEntity.currentProgress = seekBar!!.progress

                ExoPlayerManager.getInstance().seekToPermille(seekBar.progress)
            }

        })
        rl_play.setOnClickListener {
            // In the restricted state, clicking while this URL is playing does nothing, so the
            // listener cannot pause it.
            if (mPaperMode == 3
                    && (mPaperState == -1 || mPaperState == 2
                            || mPaperState == 0)
                    && ExoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                //底部状态 未进行 待判卷 判卷中 点击播放无效
                return@setOnClickListener
            }
            //底部状态 未进行 待判卷 判卷中 当前地址播放结束  点击播放无效
            if (mPaperMode == 3
                    && (mPaperState == -1 || mPaperState == 2
                            || mPaperState == 0)
                    && !TextUtils.isEmpty(titleEntity.desAudio) && titleEntity.currentProgress == 1000) {
                // A stored progress of exactly 1000 means the audio played to the end, so in the
                // restricted state it cannot be replayed.
                return@setOnClickListener
            }
            // Outside those cases the click toggles playback. It pauses if this URL is playing,
            // and otherwise starts only when a network is connected.
            if (ExoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                //停止播放
                ExoPlayerManager.getInstance().pause()
                iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
            } else {
                if (NetworkUtils.isConnected()) {
                    playerStart()
                } else {
                    Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    //播放音频
    fun playerStart() {
        // Records whether this URL was already playing before play(). When it was not, the loading
        // callback seeks to the saved progress.
        isPlayer = ExoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)
        ExoPlayerManager.getInstance().play(titleEntity.desAudio,
                ExoPlayerManager.ProgressListener { progress, currentPosition ->
                    if (titleEntity != null) {
                        // The shared player may have switched to another URL, so only progress for
                        // this view's own audio updates its widgets.
                        if (ExoPlayerManager.getInstance().isCurrentUrl(titleEntity.desAudio)) {
                            seekbar.progress = progress
                            tv_voice_progress_time.text = TimeFormatter.formatDuration(currentPosition.toLong(), false)
                            if (mPaperMode == 3
                                    && (mPaperState == -1 || mPaperState == 2
                                            || mPaperState == 0)) {
                                //底部状态 未进行 待判卷 判卷中 拖动 当前状态为当前进度小于当前的进度
                                if (progress < titleEntity.currentProgress) {
                                    // In the restricted state a lower report leaves the saved
                                    // value alone. With 600 stored and 550 reported, the bar and
                                    // time label still show 550, but currentProgress stays 600.
                                    return@ProgressListener
                                }
                            }
                            titleEntity.currentProgress = progress
                        }
                    }
                }, ExoPlayerManager.LoadingListener { player, isLoading ->
            if (isLoading) {
                loading()
            } else {
                // Matches the bar's range to the permille values passed to seekToPermille and
                // saved in currentProgress.
                seekbar.max = 1000
                finshloading()
                tv_voice_progress_time.visibility = View.VISIBLE
                tv_voice_total_time.visibility = View.VISIBLE
                if (mPaperMode == 3
                        && (mPaperState == -1 || mPaperState == 2
                                || mPaperState == 0)) {
                    //底部状态  未进行  待判卷  判卷中
                    isBanSliding = true
                    iv_play.setImageResource(R.drawable.nqbank_yuyun_stop_huise_daynight)
                } else {
                    isBanSliding = false
                    iv_play.setImageResource(R.drawable.nqbank_yuyin_stop_daynighht)

                }
                // ExoPlayer reports duration in milliseconds, so 185000 becomes 185 here and in
                // totalTime. player is asserted non-null once loading finishes.
                tv_voice_total_time.text = TimeFormatter.formatDuration(player!!.duration / 1000, false)
                titleEntity.totalTime = player.duration.toInt() / 1000
                if (!isPlayer) {
                    val currentPro = titleEntity.currentProgress
                    // Resumes a manual play at the saved permille, for example 400 of 1000 is 40%
                    // into the audio.
                    ExoPlayerManager.getInstance().seekToPermille(currentPro)//手动播放的时候 seek到之前的进度
                }
            }
        }, ExoPlayerManager.CompletionListener {
            // On completion the icon returns to play, grey in the restricted state.
            finshloading()
            if (mPaperMode == 3
                    && (mPaperState == -1 || mPaperState == 2
                            || mPaperState == 0)) {
                //底部状态  未进行  待判卷  判卷中
                iv_play.setImageResource(R.drawable.nqbank_yuyun_play_huise_daynight)
            } else {
                iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
            }
        }, ExoPlayerManager.ErrorListener { _, _, _ ->
            finshloading()
            // Any playback error stops the spinner and shows the same no-network message as the
            // click path.
            Toast.makeText(context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
        })
    }

    //设置vo
    /**
     *
     * @param vo
     * @param paperMode 试卷模式
     * @param paperState 试卷状态
     */
    fun setVoiceData(vo: TitleEntity, paperMode: Int, paperState: Int) {
        this.titleEntity = vo
        this.mPaperMode = paperMode
        this.mPaperState = paperState
    }

    /**
     * Written at the start of each playerStart and read once its load finishes.
     */
    private var isPlayer = false //是否手动播放

    // 暂停指定地址的音频播放
    fun pause(url: String) {
        // Pauses only when the shared player is playing this URL, so audio started by another view
        // keeps playing.
        if (ExoPlayerManager.getInstance().isPlayingUrl(url)) {
            ExoPlayerManager.getInstance().pause()
            iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
        }
    }

    //停止加载动画并暂停播放
    fun pauseOnLoading() {
        finshloading()
        // Unlike pause(url), this pauses the shared player whatever URL it holds.
        ExoPlayerManager.getInstance().pause()
        iv_play.setImageResource(R.drawable.nqbank_yuyin_play_daynighht)
    }

}
