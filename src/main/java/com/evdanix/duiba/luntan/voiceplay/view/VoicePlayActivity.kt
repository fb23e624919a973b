/*
 * Runs the radio-style audio player screen: it drives the shared DuiaVoicePlayer singleton and
 * keeps a rotating cover, a blurred background, a seek bar, time labels and a play/pause button in
 * step with it. The companion launchers pass the cover URL, audio URL, name, listener count and
 * optional topic id as extras. business() falls back from missing extras to values stored through
 * DelegatesExt.preference, resets and stops a player still holding another URL, and then starts
 * playback unless mobile data needs consent. Consent is recorded in the global
 * Voiceplayconst.ISHAVAENABLENOTWIFI. The isstartplay and isthroughstartplay flags decide whether
 * the play button starts, resumes or initialises playback. EventBus events and the presenter's
 * callbacks (getBlurView, getShareInfo) update the same views.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar

import cn.sharesdk.wechat.friends.Wechat

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.showConfirmDialog
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.utils.formatDuration
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.GiftGivingConfig
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.util.DiantaitopidEntity
import com.evdanix.library.duia_utils.SystemUtils
import com.evdanix.duiba.luntan.util.TopicNumberUtil
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.EmptyPlaceholder
import com.evdanix.duiba.luntan.voiceplay.VoicePlayPauseEvent
import com.evdanix.duiba.luntan.voiceplay.VoicePlayResumeEvent
import com.evdanix.duiba.luntan.voiceplay.Voiceplayconst
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import com.evdanix.duiba.luntan.voiceplay.entity.NonetCompleteEntity
import com.evdanix.duiba.luntan.voiceplay.model.DianTaiPlayConfig
import com.evdanix.duiba.luntan.voiceplay.presenter.VoicePlayPresenterImpl
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.frame.UserHelper
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.evdanix.library.share.ShareUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.lt_activity_voiceplay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 音频播放主界面
 * */
class VoicePlayActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener,VoicePlayView {

    /**
     * Holds the intent extra keys, the stored-value keys and their defaults, and the two launch
     * helpers; the key getters let other screens build matching intents.
     */
    companion object Launcher{
        private var TASK_ID_DEFAILT=-1
        private var TASK_ID=TASK_ID_DEFAILT
        private var BLURURL="blururl" //模糊图片的url
        private var VOICEURL="voiceurl" //音频的url
        fun getBlurUrlKey()= BLURURL
        fun getVoiceUrlKey()= VOICEURL
        private var FROM_WHERE="from_where" //表示从哪里进入播放界面
        fun getFromWhereKey()=FROM_WHERE
        private var LESSON_NUM="lessonNum" //表示上课人数
        fun getLessonNumKey()=LESSON_NUM
        private var VOICENAME="voicename"  //音频名
        fun getVoiceNameKey()=VOICENAME
        private var VOICEID="voiceid" //音频id
        fun getVoiceIdKey()=VOICEID
        /**
         * Fallback cover address, used for both the spinning image and the blurred background when
         * neither the intent nor the store supplies a URL.
         */
        private var DEFAULTBLURURL="http://images.example//headpic/2018/01/15/1135023QQ_9ECB8BB5399A89C70C5CC8B64C0EE75A.jpeg"
        private var DEFAULNAME="电台播放"
        /**
         * Default for the stored audio id.
         */
        private var DEFAULID="-1" //默认音频id
        private var FROM_TOPIC_DETAIL="topic_detail" //表示从帖子详情进入播放界面
        private var FROM_OTHER="not_topic_etail" //表示除了从帖子详情进入，其他页面进入播放界面
        fun getFromOtherKey()= FROM_OTHER

        /**
         * Launches without a topic id, so business() reads topicId as 0 and sends no lesson
         * request. FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context, because Android
         * refuses startActivity from one without it. voiceName defaults to "", which business()
         * treats as empty, so the stored name is shown.
         */
        fun start2(context: Context,lessonNum:Int, blurUrl: String?, voiceUrl :String?,voiceName :String?="", fromWhere:String?= getFromOtherKey()) {
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(getBlurUrlKey(), blurUrl)
            intent.putExtra(getFromWhereKey(), fromWhere)
            intent.putExtra(getVoiceUrlKey(), voiceUrl)
            intent.putExtra(getVoiceNameKey(), voiceName)
            intent.putExtra(getLessonNumKey(),lessonNum)
            context.startActivity(intent)
        }


        private var SHARE_KEY_VOICE_NAME="voicename"//音频名的存储key
        private var SHARE_KEY_VOICE_ID="voiceid" //音频id的存储key
        private var SHARE_KEY_VOICE_URL="voiceUrl" //模糊图片url的存储key
        /**
         * Share type passed to the presenter's getCommandShareInfo call in business(); the reply
         * fills sharetitle and sharedes.
         */
        private var SHARE_KEY_VOICESHARETYPE=9 //请求话题的分享语的分享类型
        /**
         * Unlike start2 it also passes topicId. A non-zero id is written into the global
         * Voiceplayconst.PLAYING_ID before launch, and the detail, gift and share actions read
         * that global. The from-where value is the same string as FROM_OTHER.
         */
        fun startFromTopic(context: Context,lessonNum:Int, blurUrl: String?,voiceUrl :String?,voiceName :String?,topicId:Int) {
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(getBlurUrlKey(), blurUrl)
            intent.putExtra("topicId", topicId)
            if(topicId!=0){
                Voiceplayconst.PLAYING_ID=topicId.toString()
            }
            intent.putExtra(getFromWhereKey(),"not_topic_etail")
            intent.putExtra(getVoiceUrlKey(), voiceUrl)
            intent.putExtra(getVoiceNameKey(), voiceName)
            intent.putExtra(getLessonNumKey(),lessonNum)

            context.startActivity(intent)
        }
    }
    /**
     * Lazy, so it must not be touched before the layout has inflated sdv_voice_image; handleView()
     * sets its duration, interpolator and repeat.
     */
    val rotate:ObjectAnimator by lazy { ObjectAnimator.ofFloat( sdv_voice_image, "rotation", 0.0f, 360.0f)  }
    /**
     * Built on first use with this activity serving as both context and VoicePlayView, so results
     * come back through getBlurView and getShareInfo.
     */
    val mvoiceplayPresenterimpl by lazy{ VoicePlayPresenterImpl(this,this)}
    val blurUrl:String?by lazy { intent.getStringExtra(getBlurUrlKey()) }
    val voiceUrl:String?by lazy { intent.getStringExtra(getVoiceUrlKey()) }
    var mFromWhere: String? = FROM_OTHER
    val voiceName:String? by lazy { intent.getStringExtra(getVoiceNameKey()) }
    /**
     * Neither launcher here puts this extra, so voicetopid only changes when some other intent
     * supplies a non-empty id.
     */
    val voiceId:String?by lazy{intent.getStringExtra(getVoiceIdKey())} //音频id
    val mLessonNum:Int by lazy { intent.getIntExtra(getLessonNumKey(),0) }  //上课人数
    /**
     * Stored under the key "voiceid" with "-1" as default; the private setter limits writes to
     * this class.
     */
    private var voicetopid by   DelegatesExt.preference(this, SHARE_KEY_VOICE_ID, DEFAULID)
        private set
    /**
     * Stored title, used when the intent carries no name and replaced whenever it carries one. It
     * is also the fallback share description.
     */
    private var  voicetopname by DelegatesExt.preference(this, SHARE_KEY_VOICE_NAME, DEFAULNAME)   //带文件名的key.使用它get和set值
        private set
    /**
     * Stored cover URL that feeds the blur request, the cover image, sharing and the topic detail
     * jump.
     */
    private var blurbitmapUrl by DelegatesExt.preference(this, SHARE_KEY_VOICE_URL, DEFAULTBLURURL) //带文件名的key.使用它get和set值
        private set
    /**
     * Written only with positive counts in onCreate, so a launch without a count keeps showing the
     * last stored one.
     */
    private var mLessonNumSaveToShare :Int by DelegatesExt.preference(this,"lessonNumSaveToShare",0)


var mProgressDialogCircle: ProgressDialogCircle? = null
    var topicId: Int = 0
    /**
     * Last progress reported by the seek bar, from code or from the user; it is applied to the
     * player only when a drag ends.
     */
    var mprogress=0
     /**
      * Becomes true once playback has been started from this screen. While it is false, the play
      * button goes through the network check instead of a plain resume.
      */
     var isstartplay=false
     /**
      * True once startVoicePlay has run. If it is false, resuming uses the player's callback form
      * so the seek bar and times still get set up.
      */
     var isthroughstartplay=false  // 标记是否经过startplay

        /**
         * The enter animation is set and the listener count saved before super.onCreate.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.push_buttom_in, 0)
        if (mLessonNum>0){
            mLessonNumSaveToShare=mLessonNum
        }
        super.onCreate(savedInstanceState)
        // After recreation, restores the global playing id, URL and name that onSaveInstanceState
        // stored under the same three keys.
        if(savedInstanceState!=null){
            Voiceplayconst.PLAYING_ID=savedInstanceState.getString("playId")
            Voiceplayconst.PLAYING_URL=savedInstanceState.getString("playUrl")
            Voiceplayconst.PLAYING_NAME=savedInstanceState.getString("playname")
        }
        // The event name is the SKU id followed by "diantai"; for example, SKU 5 gives "5diantai".
        MobclickAgent.onEvent(this, "${FrameHelper.getSkuId(ApplicationHelper.mAppContext).toInt()}" + "diantai")

        // Registered on the Application, so it sees every activity in the process. It unregisters
        // itself when this activity is destroyed, which drops the reference it holds to this
        // screen.
        application.registerActivityLifecycleCallbacks(object :Application.ActivityLifecycleCallbacks{
            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
                Log.e("BTSpeakActivity","onActivityResumed activity:${activity?.localClassName}")
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                if (activity === this@VoicePlayActivity) {
                    application.unregisterActivityLifecycleCallbacks(this)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            // When one of the listed activities is created, the shared player is paused and this
            // screen closes, so the two do not play at once. Names are compared using
            // localClassName.
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                if(activity!=null&&tgetActivityNameOrPackNames.contains(activity.localClassName)){
                    val mediaplayer = DuiaVoicePlayer.getInstance().mediaplayer
                    if (mediaplayer != null) {
                        mediaplayer.pause()
                    }

                    finish()
                }
            }

        })

    }


    override fun setLayoutRes()=R.layout.lt_activity_voiceplay


    /**
     * Main setup: it sends the lesson request, resolves the title, id and cover, reconciles the
     * shared player with PLAYING_URL, starts playback according to the network, and requests the
     * share text.
     */
    override fun business() {
        TASK_ID=taskId//初始化任务id，只执行一次
        val intent= intent

        mFromWhere = intent?.getStringExtra(getFromWhereKey())
        topicId = intent.getIntExtra("topicId", 0)
        if(topicId!=0){
            // Runs on the io scheduler and delivers on the main thread to LessonObserver, which
            // only posts an EventBus event.
            ForumHttpServer.forumHttpApi.startLessonDianTai(topicId.toLong()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LessonObserver())
        }
        // The title is chosen in this order: intent name, then stored name, then DEFAULNAME. A
        // non-empty intent name is also stored; for example, start2 with its default "" and a
        // stored "Lesson A" shows "Lesson A".
        val voiceName=voiceName
        if(voiceName.isNullOrEmpty()){
            if(voicetopname.isNullOrEmpty()){
                tv_voiceplay_title.text=DEFAULNAME
            }else {
                tv_voiceplay_title.text=voicetopname
            }
        }else{
            tv_voiceplay_title.text=voiceName
            voicetopname=voiceName
        }

        val voiceId=voiceId

        if(!voiceId.isNullOrEmpty()){
            voicetopid=voiceId
        }

        // Both branches load the same stored URL. An intent URL first overwrites the stored one,
        // so it wins and also becomes the fallback for later launches.
        if(blurUrl.isNullOrEmpty()){
            mvoiceplayPresenterimpl.getBlurView(blurbitmapUrl,this)
            sdv_voice_image?.let {
                FrescoApi.setImageURI(it, FrescoApi.getUriByNetUrl(blurbitmapUrl)) }
        }else{
            blurbitmapUrl=blurUrl as String
            mvoiceplayPresenterimpl.getBlurView(blurbitmapUrl,this)
            sdv_voice_image?.let {
                FrescoApi.setImageURI(it, FrescoApi.getUriByNetUrl(blurbitmapUrl)) }
        }

        if(DuiaVoicePlayer.getInstance().mediaplayer!=null){  //如果不为空,表示又实例，并且之前播放过
            // Different URLs mean the player holds other audio. Its saved position, stored under
            // the share key plus the old URL, is reset to 0 before it is stopped, so that audio
            // restarts from the beginning later.
            if(DuiaVoicePlayer.getInstance().mediaplayer?.url!=
                    Voiceplayconst.PLAYING_URL){
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext,DuiaVoicePlayer.getShareKey()+
                DuiaVoicePlayer.getInstance().mediaplayer!!.url, DuiaVoicePlayer.getDefaultPosition())
                currentposition=0 //修改之前播放的音频的播放进度和时间为0
                DuiaVoicePlayer.getInstance().stopPlay()   //之前播放的音频内容跟当前url不一样，就停止播放之前的音频
            }
        }

        // On Wi-Fi, or on mobile data after consent, playback starts at once. Otherwise the user
        // is asked first, and with no network only a toast is shown.
        if(NetworkUtils2.isNetworkConnected(applicationContext)) {
            if(NetworkUtils2.isWifi(applicationContext)){ //当前网络为wifi
                play()
            }else {  //当前网络为2+3+4G
                if (Voiceplayconst.ISHAVAENABLENOTWIFI){
                    play()
                }else{
                // The first callback hides the progress circle and pauses any audio that is
                // playing. The second starts playback, marks the button and records consent for
                // the rest of the session.
                showConfirmDialog(this, "是", "否", getString(R.string.enalbe234gdownload),false,{
                    hideProgressCircle()
                    if(DuiaVoicePlayer.getInstance().mediaplayer!=null&&DuiaVoicePlayer.getInstance().mediaplayer!!.isPlaying){
                        DuiaVoicePlayer.getInstance().mediaplayer!!.pause()
                    }
                },{

                    // A player that is already playing goes through play(), which syncs the UI
                    // first; otherwise a fresh start is made and the button is selected by hand.
                    if(DuiaVoicePlayer.getInstance().mediaplayer!=null&&DuiaVoicePlayer.getInstance().mediaplayer!!.isPlaying){
                        play()
                        isstartplay=true
                    }else {
                        startVoicePlay()
                        sdv_playorpausebt?.isSelected = true
                        isstartplay=true
                    }

                    Voiceplayconst.ISHAVAENABLENOTWIFI=true

                    })}
            }
        }else{
            ToastUtils.show(this,getString(R.string.bang_nonet))
        }
        // Sent whatever the network state; the answer arrives in getShareInfo.
        mvoiceplayPresenterimpl.getCommandShareInfo(AppEnvironment.getAppType(), SHARE_KEY_VOICESHARETYPE,this)

    }
    /**
     * Syncs the seek bar and time labels to an existing player. If that player is playing, it
     * restarts through startVoicePlay, showing the progress circle only when the requested URL
     * differs from the one loaded. If it is paused, only the button is cleared. With no player
     * yet, a fresh start is made behind the progress circle.
     */
    fun play(){
        val mediaplayer = DuiaVoicePlayer.getInstance().mediaplayer
        if (mediaplayer != null) {
            seekbar_mission.max=mediaplayer.duration  //设置播放器的时间
            tv_time_all?.text = formatDuration(mediaplayer.duration.toLong())
            tv_time_played?.text = formatDuration(mediaplayer.currentPosition.toLong())
            seekbar_mission.progress = mediaplayer.currentPosition
            if(mediaplayer.isPlaying){
                sdv_playorpausebt?.isSelected=true
                if(voiceUrl!=null&&voiceUrl!=mediaplayer.url){
                    showProgressCircle()
                }
                startVoicePlay()
                isstartplay=true



            }else{
                sdv_playorpausebt?.isSelected=false
            }
        }else{
            showProgressCircle()
            startVoicePlay()
            isstartplay=true
        }
    }
    /**
     * With no voiceUrl the player's no-argument startPlay is used, and the choice of audio is left
     * to the player. The callback hides the circle and sets the seek bar maximum and the total
     * time. When initbuffer is true the played time shows 0 and the progress is left unchanged.
     * The cover starts rotating at once, not in the callback.
     */
    fun startVoicePlay(){
        isthroughstartplay=true
        if (voiceUrl == null) {
            DuiaVoicePlayer.getInstance().startPlay {mplayer, initbuffer ->
                hideProgressCircle()
                if(!initbuffer) {
                    seekbar_mission.max = mplayer.duration  //设置播放器的时间
                    tv_time_all?.text = formatDuration(mplayer.duration.toLong())
                    tv_time_played?.text = formatDuration(mplayer.currentPosition.toLong())
                    seekbar_mission.progress = mplayer.currentPosition
                }else{
                    seekbar_mission.max = mplayer.duration  //设置播放器的时间
                    tv_time_all?.text = formatDuration(mplayer.duration.toLong())
                    tv_time_played?.text = formatDuration(0)
                }
            }
        } else {
            DuiaVoicePlayer.getInstance().startPlay(voiceUrl) {mplayer, initbuffer ->
                hideProgressCircle()
                if(!initbuffer) {
                    seekbar_mission.max = mplayer.duration  //设置播放器的时间
                    tv_time_all?.text = formatDuration(mplayer.duration.toLong())
                    tv_time_played?.text = formatDuration(mplayer.currentPosition.toLong())
                    seekbar_mission.progress = mplayer.currentPosition
                }else{
                    seekbar_mission.max = mplayer.duration  //设置播放器的时间
                    tv_time_all?.text = formatDuration(mplayer.duration.toLong())
                    tv_time_played?.text = formatDuration(0)
                }
            }
        }
        rotate.start()
    }
    /**
     * Activities whose creation closes this screen, matched in the lifecycle callback in onCreate.
     */
    private var tgetActivityNameOrPackNames=arrayListOf<String>(
            "com.evdanix.video.VideoPlayActivity",
            "com.evdanix.video.HorizontalVideoActivity",
            "duia.living.sdk.record.play.view.RecordActivity",
            "duia.living.sdk.living.play.view.LivingActivity",
            "com.evdanix.qbank.ui.answer.QbankAnswerActivity",
            "com.evdanix.bang.ui.BTSpeakActivity",
            "com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity"
            )
    /**
     * Only mFromWhere is refreshed. The lazy extras such as voiceUrl and voiceName keep the values
     * of the first intent, because a Kotlin lazy caches its first result.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mFromWhere = intent?.getStringExtra(getFromWhereKey())
    }

    override fun handleView() {
        seekbar_mission?.setOnSeekBarChangeListener(this)
        // One full turn takes 20000 ms at a constant speed and repeats without end.
        rotate.duration = 20000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = ValueAnimator.INFINITE
        rotate.repeatMode = ValueAnimator.RESTART
        diantai_play_lesson_num_tv.text=TopicNumberUtil().formatNumberToW(mLessonNumSaveToShare) //设置上课人数
        initLister()
        //判断是否显示礼物入口
        if(GiftGivingConfig().isGiftGivingEnabled(applicationContext)){
            rl_gift.visibility = View.VISIBLE
        }else{
            rl_gift.visibility = View.INVISIBLE
        }
        //判断是否跳转帖子详情
        if(DianTaiPlayConfig().isJumpToTopicDetail(applicationContext)){
            rl_gotodetail.visibility = View.VISIBLE
        }else{
            rl_gotodetail.visibility = View.INVISIBLE
        }

        // With the playing id "-1" the detail and gift entries are removed from the layout and the
        // listen row is hidden; any other id shows all three.
        if(("-1").equals(Voiceplayconst.PLAYING_ID)) {
            rl_gotodetail.visibility = View.GONE
            rl_gift.visibility = View.GONE
            ll_listen.visibility = View.INVISIBLE
        }else{
            rl_gotodetail.visibility = View.VISIBLE
            rl_gift.visibility = View.VISIBLE
            ll_listen.visibility = View.VISIBLE
        }
    }






    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. Success
     * posts the lesson count, and failure goes to onLessonFailure.
     */
    class LessonObserver :ApiObserver<BaseModle<Int>>(){
        override fun onSubscribe(d: Disposable) {
        }
        override fun onComplete() {
        }

        fun onLessonFailure(modle: BaseModle<Int>?, e: Throwable) {
    }

        override fun onSuccess(o: BaseModle<Int>) {
            postLessonSuccess(o)
        }

        override fun onFailure(o: BaseModle<Int>?, e: Throwable) {
            onLessonFailure(o, e)
        }
        /**
         * The event carries the new count and the playing id as a Long.
         */
        fun postLessonSuccess(baseModule: BaseModle<Int>) {
            val number=baseModule.resInfo
            // When resInfo is null the count falls back to
            // TopicDetailActivity.getLastDianTaiLessonNum() + 2; PLAYING_ID is converted with
            // toLongNoException.
            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(number?:(TopicDetailActivity.getLastDianTaiLessonNum()+2),Voiceplayconst.PLAYING_ID.toLongNoException()))
        }
    }
    /**
     * Back is sent through onBackPressed so the slide-out animation runs, and it is reported as
     * handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Immersive mode is applied again on every resume; the gift sheet, the EmptyPlaceholder event
     * and the mobile-data consent callback also call hideNavigationBar.
     */
    override fun onResume() {
        super.onResume()
        hideNavigationBar()
    }

    /**
     * Does nothing when the base class has no mImmersionBar. The navigation bar is hidden only on
     * devices that have one.
     */
    fun hideNavigationBar() {
        mImmersionBar?.apply {
            transparentBar()
            titleBar(voiceplay_toolbar).init()
            if (ImmersionBar.hasNavigationBar(this@VoicePlayActivity)) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
            }

        }
    }


    /**
     * Each view's click is forwarded to click(view) through ViewClickUtils.
     */
    fun initLister(){

        ll_back?.apply { ViewClickUtils.clicks(this,this@VoicePlayActivity) }
        sdv_playorpausebt?.apply { ViewClickUtils.clicks(this,this@VoicePlayActivity) }
        tv_if_share?.apply { ViewClickUtils.clicks(this,this@VoicePlayActivity) }
        rl_gift?.apply { ViewClickUtils.clicks(this,this@VoicePlayActivity) }
        rl_gotodetail?.apply { ViewClickUtils.clicks(this,this@VoicePlayActivity) }
    }

    /**
     * Finishes without calling super so that the custom exit animation is used.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.push_buttom_out)
    }

    override fun click(view: View) {
        if (view == ll_back) {
            finish()
            overridePendingTransition(0, R.anim.push_buttom_out)
        } else if (view ==sdv_playorpausebt){
            clickPlayController()
        }else if(view==tv_if_share){
            clickVoicePlayShare()
        }else if(view==rl_gift){
            clickSendGif()
        }else if(view==rl_gotodetail){
            // PLAYING_ID has to hold a number here, because toLong throws otherwise.
            TopicDetailActivity.start(this@VoicePlayActivity, Voiceplayconst.PLAYING_ID.toLong(),
                    getString(R.string.lt_topic_type_diantai), blurbitmapUrl)
        }
    }

    fun clickSendGif(){
        // A user id above 0 counts as logged in and opens the gift sheet, which hides the
        // navigation bar again when it finishes. Otherwise a broadcast asks for the login screen.
        if(UserHelper.getUserId().toInt()>0){
            GiftGivingBottomSheetDialog(this,Voiceplayconst.PLAYING_ID.toLong(),true){
                hideNavigationBar()
            }.show()
        }else{
            LunTanBroadCastHelper().sendBroadOpenLoginActivity(applicationContext)
        }

    }
    fun clickVoicePlayShare(){
        // The first callback shares. The second stops the player, closes the screen and clears the
        // mobile-data consent, so the next launch asks again.
        showShareDialog(this, {
            if (!ShareHelper.IS_NEAD_SHARE) { //判断是否允许分享
                ToastUtils.show(applicationContext, R.string.lt_no_share_toast)
            } else {
                // The device id is used as the token in the shared web page URL, which is built
                // from PLAYING_ID.
                val token = SystemUtils.getDeviceId(this@VoicePlayActivity)
                val duibaUrl = ForumHttpServer.specialTopicWapUrl(Voiceplayconst.PLAYING_ID.toLong(),
                        token, FrameHelper.getSkuId(ApplicationHelper.mAppContext).toInt() , 1, 1,
                        AppEnvironment.getAppType())
                // An empty server description falls back to the stored title and an empty title to
                // a string resource. The fallbacks are written into the fields, so they stay for
                // later shares.
                if (sharedes.isEmpty()) {
                    sharedes = voicetopname
                }
                if (sharetitle.isEmpty()) {
                    sharetitle = getString(R.string.bang_topic_share_title)
                }
                ShareUtils.showShare(applicationContext,sharetitle, sharedes,duibaUrl ,blurbitmapUrl) {
                    platform, paramsToShare ->
                    if(platform!!.name==Wechat.NAME){
                        paramsToShare.setTitleUrl(paramsToShare.getTitleUrl().replace("&isWeChat=0","&isWeChat=1"))
                    }
                }
            }


        },{

            DuiaVoicePlayer.getInstance().stopPlay()
            finish()
            Voiceplayconst.ISHAVAENABLENOTWIFI=false
            overridePendingTransition(0, R.anim.push_top_out)
        })


    }

    /**
     * Delivered on the main thread, so the views can be changed. Animator.pause exists from API
     * 19, so older versions end the animation, which sends it back to its start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoNetComplete(event: NonetCompleteEntity) {
        sdv_playorpausebt?.isSelected=false
        DuiaVoicePlayer.getInstance().pause()
        if (Build.VERSION.SDK_INT >= 19) {
            rotate.pause()
        } else {
            rotate.end()
        }
    }
    /**
     * Has three branches. A selected button means playing, so it pauses. If nothing was started
     * yet, it starts behind the same network and consent check as business(). Otherwise it
     * resumes: with a plain play() when startVoicePlay already ran, or with the callback form,
     * which also sets up the seek bar.
     */
    fun clickPlayController(){
        if(sdv_playorpausebt!=null){
            if(sdv_playorpausebt.isSelected){
                sdv_playorpausebt?.isSelected=false

                DuiaVoicePlayer.getInstance().pause()
                if (Build.VERSION.SDK_INT >= 19) {
                    rotate.pause()
                } else {
                    rotate.end()
                }
            } else if(!isstartplay){   //首次进入直接播放

                if(NetworkUtils2.isNetworkConnected(applicationContext)){
                    if(NetworkUtils2.isWifi(applicationContext)) { //当前为wifi
                    startVoicePlay()
                    isstartplay=true
                    sdv_playorpausebt.isSelected = true
                }else{  //当前为2+3+4G
                    if (Voiceplayconst.ISHAVAENABLENOTWIFI){
                        startVoicePlay()
                        isstartplay=true
                        sdv_playorpausebt.isSelected = true
                        hideNavigationBar()
                    }else{
                        showConfirmDialog(this, "是", "否", getString(R.string.enalbe234gdownload),false,{
                            hideProgressCircle()
                            if(DuiaVoicePlayer.getInstance().mediaplayer!=null&&DuiaVoicePlayer.getInstance().mediaplayer!!.isPlaying){
                                DuiaVoicePlayer.getInstance().mediaplayer!!.pause()
                            }
                        },{

                            startVoicePlay()
                            isstartplay=true
                            sdv_playorpausebt.isSelected = true
                            hideNavigationBar()
                            Voiceplayconst.ISHAVAENABLENOTWIFI=true

                        })
                    }


                }
                }else{
                    ToastUtils.show(this,getString(R.string.bang_nonet))
                }
            }else{
                sdv_playorpausebt?.isSelected=true

                if(isthroughstartplay){
                    DuiaVoicePlayer.getInstance().play()
                }else{
                    DuiaVoicePlayer.getInstance().play { mplayer, initbuffer ->
                        hideProgressCircle()
                        if(!initbuffer) {
                            seekbar_mission.max = mplayer.duration  //设置播放器的时间
                            tv_time_all?.text = formatDuration(mplayer.duration.toLong())
                            tv_time_played?.text = formatDuration(mplayer.currentPosition.toLong())
                            sdv_playorpausebt?.isSelected=true
                            seekbar_mission.progress = mplayer.currentPosition
                        }else{
                            seekbar_mission.max = mplayer.duration  //设置播放器的时间
                            tv_time_all?.text = formatDuration(mplayer.duration.toLong())
                            tv_time_played?.text = formatDuration(0)
                        }
                    }
                }

                // Resumes a paused rotation; below API 19 it restarts from 0 degrees instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    rotate.resume()
                } else {
                    rotate.start()
                }



            }
        }
    }

    /**
     * Context handed to the presenter through VoicePlayView.
     */
    override fun mContext(): Context {
        return this
    }

    /**
     * With no thread mode, EventBus calls this on the posting thread.
     */
    @Subscribe
    fun onEvent(voiceinfo: VoicePlayPauseEvent) {
        sdv_playorpausebt?.isSelected=false
        if (Build.VERSION.SDK_INT >= 19) {
            rotate.pause()
        } else {
            rotate.end()
        }

    }
    @Subscribe
    fun onEvent(voiceinfo: VoicePlayResumeEvent) {
        // The button and rotation are restored only while a player instance exists.
        if(DuiaVoicePlayer.getInstance().mediaplayer!=null){

            sdv_playorpausebt?.isSelected=true
            if (Build.VERSION.SDK_INT >= 19) {
                rotate.resume()
            } else {
                rotate.start()
            }
        }

    }
    /**
     * Marks the button as playing and hides the navigation bar again.
     */
    @Subscribe
    fun onEvent(voiceinfo: EmptyPlaceholder) {
        sdv_playorpausebt?.isSelected=true
        //隐藏虚拟按键
        hideNavigationBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event: DiantaitopidEntity) {
           }

    /**
     * A null bitmap leaves the background unchanged. The Coolpad 8297W model, and any device on
     * API 16 or lower, gets the unblurred bitmap; everything else gets the output of blurBitmap.
     */
    override fun getBlurView(blurView: Bitmap?) {
        if(blurView!=null) {
            if (Build.MODEL.contains("Coolpad 8297W")) {  //针对酷派8297W做兼容
                iv_blur.setImageBitmap(blurView)
            } else {
                if (Build.VERSION.SDK_INT > 16) {
                    iv_blur.setImageBitmap(blurBitmap(this, blurView))
                } else {
                    iv_blur.setImageBitmap(blurView)
                }
            }
        }

    }

    /**
     * Records every change, including those made by code, but seeking waits for the drag to end.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        mprogress=progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeks to the last recorded progress; for example, a drag ending at 60000 calls
        // seekto(60000).
        DuiaVoicePlayer.getInstance().seekto(mprogress)
    }

    /**
     * Ends the endless rotation and recycles the background bitmap unless it is already recycled.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotate.end()
        (iv_blur.drawable as? BitmapDrawable)?.run {
            bitmap.takeIf { it != null && !it.isRecycled }?.run {
                recycle()
            }
        }

        Log.e("bug","jinlai1")
    }

    override fun onPause() {
        super.onPause()
        Log.e("bug","jinlai")
    }
   /**
    * Filled by getShareInfo and read when sharing; both start empty, so the fallbacks apply until
    * the server answers.
    */
   var sharetitle: String = ""
   var sharedes: String = ""
    /**
     * Only non-null title and content replace the current values; a null response or null fields
     * leave them as they were.
     */
    override fun getShareInfo(shareinfo: BaseModle<CommandShareInfo>?){
        val commandShareInfo = shareinfo?.resInfo
        if(commandShareInfo!=null){
            val txTitle = commandShareInfo.txTitle
            if(txTitle!=null){
                sharetitle=txTitle
            }
            val txContent = commandShareInfo.txContent
            if(txContent!=null){
                sharedes=txContent
            }
        }
    }

    override fun showLodding() {


    }

    override fun dismissLodding() {

    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {


    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

    }
    /**
     * The dialog is created once and reused, and touching outside it cancels it. Any exception
     * from show() is printed, not thrown.
     */
    fun showProgressCircle() {
        if (null == mProgressDialogCircle) {
            mProgressDialogCircle = ProgressDialogCircle(
                    this,
                    R.style.lt_progressDialogCircle,
                    R.layout.lt_progress_user

            )
            mProgressDialogCircle?.setCanceledOnTouchOutside(true)
        }
        try {
            if (null != mProgressDialogCircle) {
                mProgressDialogCircle?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * function:隐藏进度弹窗
     */
    fun hideProgressCircle() {
        // Dismisses only while the dialog is showing; any exception from dismiss() is printed.
        if (null != mProgressDialogCircle && mProgressDialogCircle!!.isShowing) {
            try {
                if (null != mProgressDialogCircle) {
                    mProgressDialogCircle?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Both overloads save the same three globals under the keys that onCreate reads back, so
     * whichever one the system calls, they are restored.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("playId",Voiceplayconst.PLAYING_ID)
        outState.putString("playUrl",Voiceplayconst.PLAYING_URL)
        outState.putString("playname",Voiceplayconst.PLAYING_NAME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playId",Voiceplayconst.PLAYING_ID)
        outState.putString("playUrl",Voiceplayconst.PLAYING_URL)
        outState.putString("playname",Voiceplayconst.PLAYING_NAME)
    }
}
