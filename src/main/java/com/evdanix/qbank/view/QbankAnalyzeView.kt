/*
 * Shows the analysis panel beneath one question: the answers, the self-assessment, the voice and
 * video explanation, the analysis text and the knowledge points. setAnalyzeData stores the
 * question and the three paper values, then picks one show-method based on typeModel. Each
 * show-method first calls hidenAllAnswerView and then makes only its own answer widgets visible.
 * initCommonAnlyzeView then fills the voice, video, text and point sections that every question
 * type shares. The click listeners set up in initView read titleEntity and fragmentManager later,
 * so both must be set before the user taps the voice row or a point chip.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankAnalyzePointAdapter
import com.evdanix.qbank.adpater.QbankXctkAnswerAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.QbankVideoActivity
import com.evdanix.qbank.utils.ExoPlayerManager
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 用途：题目解析的底部View
 */
class QbankAnalyzeView : FrameLayout {

    /**
     * Never assigned inside this class; the owner must set it before any point chip is tapped,
     * otherwise that click throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentManager: FragmentManager
    lateinit var operatingAnim: Animation
    lateinit var tv_zwpj_text: QbankSizeChangeTextView
    lateinit var tv_voice_text: TextView
    lateinit var iv_voice_anim: ImageView
    lateinit var iv_voice_end_view: ImageView
    lateinit var iv_voice_analyze_loading: ImageView
    lateinit var lin: LinearInterpolator
    /**
     * All three stay -1 until setAnalyzeData runs; the show-methods compare them against fixed
     * values to decide which answer and statistics widgets appear.
     */
    var paperState: Int = -1
    var paperModle: Int = -1
    var paperSource: Int = -1
    /**
     * Set only by setAnalyzeData, and the voice and video click listeners read it, so tapping
     * either one before the first setAnalyzeData call would throw.
     */
    lateinit var titleEntity: TitleEntity
    lateinit var analyzePointAdapter: QbankAnalyzePointAdapter
    /**
     * Scratch list that getIntentBundle clears and getPoints refills on every point click; it
     * holds the chain from the tapped point down to its deepest first child.
     */
    var point: MutableList<TitleEntity.PointsEntity> = ArrayList()
    lateinit var tv_ckjx_text: QbankSizeChangeTextView
    lateinit var iv_zzpf_state: ImageView    //自我评价还是判分
    lateinit var tv_answer: QbankSizeChangeTextView   //答案
    lateinit var tv_my_answer: QbankSizeChangeTextView    //我的答案
    lateinit var tv_grade: QbankSizeChangeTextView
    lateinit var tv_panduan_reason: QbankRichTextView
    lateinit var qbankPointInfoDialog: QbankPointInfoDialog
    lateinit var mContext: Context
    lateinit var tv_analyze_voice_time: TextView
    lateinit var iv_video_pic: ImageView
    lateinit var tv_video_text: QbankSizeChangeTextView
    lateinit var tv_answer_analyze_text: QbankSizeChangeTextView
    lateinit var tv_answer_analyze_content: QbankRichTextView
    lateinit var v_answer_lin: View
    lateinit var tv_my_answer_text: QbankSizeChangeTextView
    lateinit var ll_point: LinearLayout
    lateinit var anserinfo_danxuan: QbankAnswerInfoView //答题的数据
    lateinit var anserinfo_zizhupanfen: QbankAnswerInfoView    //答题的数据
    lateinit var rl_voice: RelativeLayout
    /**
     * Taken from the background of iv_voice_anim; frame index 2 is selected whenever playback is
     * idle or stopped, so the icon always rests on the same frame.
     */
    lateinit var analyzeVoiceAnim: AnimationDrawable
    lateinit var ll_danx_duox_answer: LinearLayout //选择和多选和判断公用
    lateinit var rcv_point: RecyclerView
    lateinit var rl_zwpj: RelativeLayout
    lateinit var qbankXctkAnswerAdapter: QbankXctkAnswerAdapter
    lateinit var rc_xctk: RecyclerView
    lateinit var ll_bm_layout:LinearLayout
    lateinit var tv_bm_jx_text: QbankSizeChangeTextView
    lateinit var tv_bm_answer: QbankSizeChangeTextView

    /**
     * All three constructors run the same initView, so the view behaves the same whether it is
     * created in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * 隐藏答题数据部分的布局
     */
    fun hidenAllAnswerView(){
        // Each show-method calls this first so that widgets switched on for an earlier question do
        // not stay visible when the view is reused for a different question type.
        tv_ckjx_text.visibility = View.GONE  //查看解析
        rc_xctk.visibility = View.GONE
        tv_answer.visibility = View.GONE     //答案
        tv_my_answer.visibility = View.GONE   //我的答案
        //答题的数据
        anserinfo_danxuan.visibility = View.GONE    //答题的数据
        rl_zwpj.visibility = View.GONE
        iv_zzpf_state.visibility = View.GONE
        anserinfo_zizhupanfen.visibility = View.GONE    //答题的数据
        tv_panduan_reason.visibility = View.GONE
        ll_danx_duox_answer.visibility = View.GONE
        ll_bm_layout.visibility = View.GONE
    }
    /**
     * 初始化布局
     */
    private fun initView(context: Context) {
        // Stored for later use, although most of the later code reads the inherited context
        // property instead.
        this.mContext = context
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.nqbank_analyze_view, this, true)
        //考点
        ll_point = findViewById(R.id.ll_point)
        rcv_point = findViewById(R.id.rcv_point)
        // The point chips are laid out by a FlexboxLayoutManager configured with raw integer flags
        // rather than named constants.
        val manager = FlexboxLayoutManager(context)
        manager.setFlexWrap(1)
        manager.setFlexDirection(0)
        manager.setAlignItems(4)
        manager.setJustifyContent(0)
        rcv_point.layoutManager = manager
        analyzePointAdapter = QbankAnalyzePointAdapter(context)
        rcv_point.adapter = analyzePointAdapter
        qbankPointInfoDialog = QbankPointInfoDialog()
        tv_ckjx_text = findViewById(R.id.tv_ckjx_text)
        rc_xctk = findViewById(R.id.rc_xctk)
        rc_xctk.layoutManager = LinearLayoutManager(context)
        qbankXctkAnswerAdapter = QbankXctkAnswerAdapter()
        rc_xctk.adapter = qbankXctkAnswerAdapter
        ll_danx_duox_answer = findViewById(R.id.ll_danx_duox_answer)
        tv_answer = findViewById(R.id.tv_answer)
        v_answer_lin = findViewById(R.id.v_answer_lin)
        tv_my_answer_text = findViewById(R.id.tv_my_answer_text)
        tv_my_answer = findViewById(R.id.tv_my_answer)
        anserinfo_danxuan = findViewById(R.id.anserinfo_danxuan)
        rl_zwpj = findViewById(R.id.rl_zwpj)   //整个布局
        iv_zzpf_state = findViewById(R.id.iv_zzpf_state)
        anserinfo_zizhupanfen = findViewById(R.id.anserinfo_zizhupanfen)
        tv_grade = findViewById(R.id.tv_grade)
        tv_zwpj_text = findViewById(R.id.tv_zwpj_text)
        tv_panduan_reason = findViewById(R.id.tv_panduan_reason)
        //语音播放
        tv_voice_text = findViewById(R.id.tv_voice_text)
        rl_voice = findViewById(R.id.rl_voice)
        iv_voice_end_view = findViewById(R.id.iv_voice_end_view)
        iv_voice_anim = findViewById(R.id.iv_voice_anim)
        // The cast needs the layout to give iv_voice_anim an AnimationDrawable background; any
        // other drawable type throws ClassCastException here.
        analyzeVoiceAnim = iv_voice_anim.background as AnimationDrawable
        analyzeVoiceAnim.selectDrawable(2)
        tv_analyze_voice_time = findViewById(R.id.tv_analyze_voice_time)
        iv_voice_analyze_loading = findViewById(R.id.iv_voice_analyze_loading)
        // Loads the spinner animation for the loading icon; the LinearInterpolator makes it
        // advance at a constant rate instead of easing in and out.
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin

        tv_video_text = findViewById(R.id.tv_video_text)
        iv_video_pic = findViewById(R.id.iv_video_pic)

        tv_answer_analyze_text = findViewById(R.id.tv_answer_analyze_text)
        tv_answer_analyze_content = findViewById(R.id.tv_answer_analyze_content)
        ll_bm_layout = findViewById(R.id.ll_bm_layout)
        tv_bm_jx_text = findViewById(R.id.tv_bm_jx_text)
        tv_bm_answer = findViewById(R.id.tv_bm_answer)

        // Runs last because the listeners capture rl_voice, analyzePointAdapter and iv_video_pic,
        // which must already be assigned.
        initListener()
    }


    private fun initListener() {
        rl_voice.setOnClickListener {
            // The tap works as a toggle. If the player is currently playing this question's
            // analysis URL, it pauses and resets the icon. Any other state, including another URL
            // playing, shows the spinner and hands the tap to an AnalyzeVoiceClickListener built
            // with this view.
            if (ExoPlayerManager.getInstance().isCurrentUrl(titleEntity.analyzeVoiceUrl) && ExoPlayerManager.getInstance().isPlaying) {
                ExoPlayerManager.getInstance().pause()
                stopVoicePlayer()
            } else {
                // loading hides both the wave and the end icon; finishLoading, which is internal,
                // puts the wave icon back and stops the spinner.
                loading()
                AnalyzeVoiceClickListener(this).onClick(it)
            }
        }
        // 考点对应的点击事件
        analyzePointAdapter.setItemClickListener( { it ->
            if (fragmentManager.findFragmentByTag("qbank_ponit_info") != null) {
                // A single dialog instance is reused for every point, so if it is still attached
                // under its tag it is removed before new arguments are set and it is shown again.
                fragmentManager.beginTransaction().remove(qbankPointInfoDialog).commit()
            }
            // The arguments come from getIntentBundle, which rebuilds the point path for the chip
            // that was tapped.
            qbankPointInfoDialog.arguments = getIntentBundle(it) //传递到dialog的数据
            qbankPointInfoDialog.show(fragmentManager, "qbank_ponit_info")
        })
        iv_video_pic.setOnClickListener({
            //点击播放视频
            val intent = Intent(context, QbankVideoActivity::class.java)
            // Passes letvVuId under the key "videoId"; the picture is only visible when
            // initCommonAnlyzeView found that id non-empty.
            intent.putExtra("videoId", titleEntity.letvVuId)
            context.startActivity(intent)
        })
    }


    /**
     * 结束加载
     */
    internal fun finishLoading() {
        // Undoes loading: the wave icon is shown again and the spinner is hidden, with
        // clearAnimation stopping its rotation.
        iv_voice_anim.visibility = View.VISIBLE
        iv_voice_analyze_loading.visibility = View.GONE
        iv_voice_analyze_loading.clearAnimation()
    }

    /**
     * 开始加载
     */
    internal fun loading() {
        // The end icon is hidden here as well, so only the spinner shows while the audio is being
        // prepared.
        iv_voice_anim.visibility = View.GONE
        iv_voice_end_view.visibility = View.GONE
        iv_voice_analyze_loading.visibility = View.VISIBLE
        iv_voice_analyze_loading.startAnimation(operatingAnim)
    }

    /**
     * 获取传递到考点的意图
     */
    private fun getIntentBundle(it: TitleEntity.PointsEntity): Bundle {
        // Clearing first stops chains from earlier clicks from piling up in the shared list.
        point.clear()
        getPoints(it)
        var i: Int
        var ponitFrequency = 0
        val sb = StringBuilder()
        // Walks from the deepest point back to the tapped one. For example, tapped A whose first
        // child is B, whose first child is C, gives point=[A,B,C], the string "C>B>A", and the
        // frequency of C.
        i = point.size - 1
        while (i >= 0) {
            if (i == 0) {
                sb.append(point[i].epName)
            } else {
                sb.append(point[i].epName + ">")
            }
            // The frequency is read only at the first iteration, so it always comes from the
            // deepest point in the chain; with one point that is the tapped point itself.
            if (i == point.size - 1) {
                ponitFrequency = point.get(i).frequence
            }
            i--
        }
        //考点路径
        val arguments = Bundle()
        // Bundle keys that the point dialog reads: the ">"-joined path and the frequency, which
        // stays 0 only if the list were empty.
        arguments.putString("key_point", sb.toString())
        arguments.putInt("key_ponitFrequency", ponitFrequency)
        return arguments
    }

    fun stopVoicePlayer() {
        //正在播放中,停止播放解析语音
        iv_voice_end_view.visibility = View.VISIBLE
        // Hides the wave and shows the end icon, then parks the animation on frame 2 before
        // stopping it so the idle look matches initCommonAnlyzeView.
        iv_voice_anim.visibility = View.GONE
        analyzeVoiceAnim.selectDrawable(2)
        // 停止解析语音
        analyzeVoiceAnim.stop()
        val instance = ExoPlayerManager.getInstance()
        // The player is stopped only when its current URL is this question's, so audio belonging
        // to another question is left alone.
        if (instance.isCurrentUrl(titleEntity.analyzeVoiceUrl)) {
            ExoPlayerManager.getInstance().stop()
        }
    }

    fun setAnalyzeData(vo: TitleEntity, paperState: Int, paperModle: Int, paperSource: Int) {
        //重新初始化状态
        this.titleEntity = vo
        this.paperState = paperState
        this.paperModle = paperModle
        this.paperSource = paperSource
        // Only typeModel values 1, 2, 3, 6, 7, 8, 9 and 10 have a branch. For any other value the
        // answer area keeps whatever the previous call left visible, while the shared sections
        // below are still refreshed.
        when (vo.typeModel) {
            8 -> showXctk()
            1, 2, 3, 9 -> showDanXuanView()
            10 -> showPanDuanShuoMing()
            7 -> showTianKong()
            6 -> showJianDa()
        }
        //公用了
        initCommonAnlyzeView()
    }


    /**
     * 所有解析的题目都用的一部分
     */
    private fun initCommonAnlyzeView() {
        // An empty or null voice URL hides both the label and the play row; otherwise the icon is
        // reset to its idle frame.
        if (TextUtils.isEmpty(titleEntity.analyzeVoiceUrl)) {
            tv_voice_text.visibility = View.GONE
            rl_voice.visibility = View.GONE
        } else {
            tv_voice_text.visibility = View.VISIBLE
            rl_voice.visibility = View.VISIBLE
            analyzeVoiceAnim.selectDrawable(2)
        }
        if (TextUtils.isEmpty(titleEntity.letvVuId)) {
            //vuId是空的  避免重用
            tv_video_text.visibility = View.GONE
            iv_video_pic.visibility = View.GONE
        } else {
            //vuId不是空的
            tv_video_text.visibility = View.VISIBLE
            iv_video_pic.visibility = View.VISIBLE
        }
        // Only the first entry of analyzeTexts is rendered, even when the list holds more.
        if(titleEntity.analyzeTexts.isNullOrEmpty()){
            // 解析文本为空
            tv_answer_analyze_text.visibility = View.GONE
            tv_answer_analyze_content.visibility = View.GONE
        }else{
            tv_answer_analyze_text.visibility = View.VISIBLE
            tv_answer_analyze_content.visibility = View.VISIBLE
            tv_answer_analyze_content.setTitleDes(titleEntity.analyzeTexts[0])
        }
        // 设置考点的分布
        if (titleEntity.points.isNullOrEmpty()) {
            ll_point.visibility = View.GONE
            rcv_point.visibility = View.GONE
        } else {
            ll_point.visibility = View.VISIBLE
            rcv_point.visibility = View.VISIBLE
            // The adapter gets the top-level points; the deeper levels are walked only when a chip
            // is tapped.
            analyzePointAdapter.setNewData(titleEntity.points)
        }
    }

    /**
     * 收集考点本身以及沿第一个子考点一路向下的所有考点
     */
    private fun getPoints(points: TitleEntity.PointsEntity) {
        // Recurses only through childrenPoints[0], so sibling children are never added; the depth
        // of the chain equals the length of that first-child path.
        point.add(points)
        if (!points.childrenPoints.isNullOrEmpty()) {
            getPoints(points.childrenPoints[0])
        }
    }

    private fun showJianDa(){
        hidenAllAnswerView()
        tv_ckjx_text.visibility = View.VISIBLE //查看解析
        tv_panduan_reason.visibility = View.VISIBLE  //判断依据
        // For this type the first answer entry goes into the reason view; an empty list leaves the
        // view visible but with its previous content.
        if (!titleEntity.answers.isNullOrEmpty()) {
            //判断依据
            tv_panduan_reason.setTitleDes(titleEntity.answers[0])
        }
        initZiPingPart()
    }

    /**
     * 填空题的封装
     */
    private fun showTianKong(){
        //隐藏所有答案View
        hidenAllAnswerView()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        // Fill-in answers go into the list adapter as a whole, one row per entry.
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        initZiPingPart()
    }

    private fun showPanDuanShuoMing() {
        hidenAllAnswerView()
        ll_danx_duox_answer.visibility = View.VISIBLE //单选和多选
        tv_answer.visibility = View.VISIBLE     //答案
        tv_my_answer.visibility = View.VISIBLE   //我的答案
        tv_panduan_reason.visibility = View.VISIBLE
        showPanDuanAnswer()
        // Here answers[0] is the judgement answer shown by showPanDuanAnswer, and answers[1], when
        // present, is the explanation text.
        if (titleEntity.answers != null) {
            if (titleEntity.answers.size > 1) {
                tv_panduan_reason.setTitleDes(titleEntity.answers[1])
            }
        }
        initZiPingPart()
    }

    /**
     * 显示自评和自判部分
     */
    private fun initZiPingPart() {
        //自评
        if (paperState == 100 && paperModle != 6) {
            //直接显示
            rl_zwpj.visibility = View.VISIBLE
            // The self-assessment block and its statistics appear only when paperState is 100 and
            // paperModle is not 6; the same check controls the statistics view in showXctk and
            // showDanXuanView.
            anserinfo_zizhupanfen.visibility = View.VISIBLE
            //答题数据
            anserinfo_zizhupanfen.setDataInfo(titleEntity.useTime.toLong(), titleEntity.errorCount.toLong(), titleEntity.doCount.toLong())
            // Converts useTime, errorCount and doCount to Long for setDataInfo before the grade or
            // status is drawn.
            showZiwopingjiaOrZiwopanfen()
        } else {
            rl_zwpj.visibility = View.GONE
            anserinfo_zizhupanfen.visibility = View.GONE
        }
    }

    /**
     * paperModle为3时是自我判分  其他的是自我评价
     */
    private fun showZiwopingjiaOrZiwopanfen() {
        // Score mode shows the score text and hides the status icon; every other paperModle shows
        // the status icon with the label "自我评价".
        if (paperModle == 3) {
            //自我判分
            tv_grade.visibility = View.VISIBLE
            // Example: with score 5, userScore 5 is drawn in group13 as "5分" and userScore 3 in
            // group7 as "3分". Zero or a negative score falls through to a plain "0分" in group7.
            if (titleEntity.userScore > 0) {
                if (titleEntity.userScore >= titleEntity.score) {
                    tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
                } else {
                    tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
                }
                tv_grade.setText(titleEntity.userScore.toString() + "分")
            } else {
                tv_grade.setText("0分")
                tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
            }
            iv_zzpf_state.visibility = View.GONE
            tv_zwpj_text.setText("自我判分")
        } else {
            //自我评价
            tv_grade.visibility = View.GONE
            iv_zzpf_state.visibility = View.VISIBLE
            tv_zwpj_text.setText("自我评价")
            // A status other than 1, 0 or -1 leaves the icon visible with whatever image it had
            // before.
            if (titleEntity.status == 1) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_green_daynighht)
            } else if (titleEntity.status == 0) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_red_daynighht)
            } else if (titleEntity.status == -1) {
                //未作答 不显示自我评价部分
                iv_zzpf_state.visibility = View.GONE
                // tv_grade was hidden at the top of this branch and is shown again only to carry
                // the "未做题" text.
                tv_grade.visibility = View.VISIBLE
                tv_grade.setText("未做题")
                tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
            }
        }
    }

    private fun showXctk() {
        //隐藏所有答案View
        hidenAllAnswerView()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        // Unlike showTianKong, this path does not call initZiPingPart; it shows the statistics in
        // anserinfo_danxuan under the same paperState and paperModle check.
        if (paperState == 100 && paperModle != 6) {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.setDataInfo(titleEntity.useTime.toLong(), titleEntity.errorCount.toLong(), titleEntity.doCount.toLong())
        } else {
            anserinfo_danxuan.visibility = View.GONE
        }
    }

    private fun showDanXuanView() {
        //隐藏布局
        hidenAllAnswerView()
        ll_danx_duox_answer.visibility = View.VISIBLE //单选和多选
        tv_answer.visibility = View.VISIBLE     //答案
        tv_my_answer.visibility = View.VISIBLE   //我的答案
        // This extra paperSource check applies only to the choice types; the other types do not
        // look at paperSource.
        if (paperState == 100 && paperModle != 6 && paperSource != 24) {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.setDataInfo(titleEntity.useTime.toLong(), titleEntity.errorCount.toLong(), titleEntity.doCount.toLong())
        } else {
            anserinfo_danxuan.visibility = View.GONE
        }
        if (titleEntity.typeModel == 1 || titleEntity.typeModel == 2 || titleEntity.typeModel == 9) {
            if (titleEntity.answers != null) {
                // Answer entries are joined with no separator, e.g. ["A","C"] becomes "AC", and
                // the same text goes to both the standard layout and the bm layout.
                val sb = StringBuilder()
                for (answer in titleEntity.answers) {
                    sb.append(answer)
                }
                tv_answer.setText(sb.toString())
                tv_bm_answer.setText(sb.toString())
            }
            // The same condition appears in showPanDuanAnswer: paperModle 1 with paperState other
            // than 100, or paperModle 6, shows only the correct answer in ll_bm_layout and skips
            // the user's answer.
            if ((paperModle == 1 && paperState != 100) || paperModle == 6) {
                ll_danx_duox_answer.visibility = View.GONE
                ll_bm_layout.visibility = View.VISIBLE
            } else {
                ll_danx_duox_answer.visibility = View.VISIBLE
                ll_bm_layout.visibility = View.GONE
                if (titleEntity.userAnswers.isNullOrEmpty()) {
                    tv_my_answer.setText("未作答")
                    //未做题
                    tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                } else {
                    // For typeModel 9, a list whose first entry is an empty string still counts as
                    // unanswered; types 1 and 2 go straight to alreadyAnswered.
                    if (titleEntity.typeModel == 9) {
                        //用户答案不为空的时候
                        if (TextUtils.isEmpty(titleEntity.userAnswers[0])) {
                            tv_my_answer.setText("未作答")
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        } else {
                            alreadyAnswered()
                        }
                    } else {
                        alreadyAnswered()
                    }
                }
            }
        } else if (titleEntity.typeModel == 3) {
            showPanDuanAnswer()
        }
    }

    /**
     * 显示已经作答过的答案
     */
    private fun alreadyAnswered() {
        // Every user answer is joined the same way as the correct answers, so the displayed text
        // matches the format of tv_answer.
        val sb = StringBuilder()
        for (s in titleEntity.userAnswers) {
            sb.append(s)
        }
        tv_my_answer.setText(sb.toString())
        // For typeModel 9 the colour comes from comparing the first user answer with the first
        // correct answer; other types trust the status flag, where 1 gives group13 and anything
        // else gives group19.
        if (titleEntity.typeModel == 9) {
            val s = titleEntity.userAnswers[0]
            if (s == titleEntity.answers[0]) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            }
        } else {
            if (titleEntity.status == 1) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            }
        }
    }

    //判断
    private fun showPanDuanAnswer() {
        //显示判断的答案
        if (!titleEntity.answers.isNullOrEmpty()) {
            // Used by typeModel 3 through showDanXuanView and by typeModel 10 through
            // showPanDuanShuoMing; only the first answer entry is displayed.
            tv_answer.setText(titleEntity.answers[0])
            tv_bm_answer.setText(titleEntity.answers[0])
        }
        //根据状态判断用户答案什么样子的
        if ((paperModle == 1 && paperState != 100) || paperModle == 6) {
            // Matches the layout choice in showDanXuanView, so judgement and choice questions
            // switch between the two answer layouts under the same paper conditions.
            ll_danx_duox_answer.visibility = View.GONE
            ll_bm_layout.visibility = View.VISIBLE
        } else {
            ll_danx_duox_answer.visibility = View.VISIBLE
            ll_bm_layout.visibility = View.GONE
            // A null or empty userAnswers list shows "未作答" in group19.
            if (titleEntity.userAnswers.isNullOrEmpty()) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                tv_my_answer.setText("未作答")
            } else {
                // Only the first user answer is displayed. For typeModel 10 it may be replaced
                // below by "未作答" if it is an empty string.
                tv_my_answer.setText(titleEntity.userAnswers[0])
                // typeModel 10 colours the answer by comparing strings with answers[0]; typeModel
                // 3 uses the status flag instead.
                if (titleEntity.typeModel == 10) {
                    //用户答案不为空的时候
                    if (TextUtils.isEmpty(titleEntity.userAnswers[0])) {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        tv_my_answer.setText("未作答")
                    } else {
                        val s = titleEntity.userAnswers[0]
                        if (s == titleEntity.answers[0]) {
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
                        } else {
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        }
                    }
                } else {
                    // Only status 1 counts as correct here; 0, -1 and any other value give the
                    // group19 colour.
                    if (titleEntity.status == 1) {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
                    } else {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                }
            }
        }
    }
}
