/*
 * A modal reply screen: the user writes a reply to a topic or to a reply, optionally with one
 * voice clip, pictures and emoji, and then submits it. The extras are read in onCreate and the
 * views and bottom panels are set up in handleView. business restores a saved draft, clickReplay
 * validates the text and hands everything to SendTopicPrecenter, and the presenter calls back
 * through SuccessSendTopic or FailSendTopic. EventBus messages from the panel fragments drive the
 * shade overlay, the recording flag, the verify area and the permission requests. Unsent text is
 * kept per topic and reply id in TopicReplyCache when the screen finishes, and it is removed after
 * a successful reply.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.utils.IntentKey
import com.evdanix.duiba.luntan.Event
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.ShadeLayout
import com.evdanix.duiba.luntan.TopicReplyCache
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.precenter.SendTopicPrecenter
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.VerifyFragment
import com.evdanix.duiba.luntan.util.InputKeyboardUtils
import com.evdanix.duiba.luntan.util.ViewHitTestUtils
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.KeyboardUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mars.xlog.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplyTopicActivity : SendPicAccFaceBaseActivity(), View.OnClickListener, com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView2 {
    /**
     * One instance of each panel fragment is created here. handleView adds all three to
     * emojicons_layout once, hidden, and showEmotionView later only hides and shows them; it never
     * adds or removes them.
     */
    internal var fm = supportFragmentManager
    internal var faceFragment = BaseFaceFragment()
    internal var audioFragment = AudioFragment()
    internal var selPicFragment = SelPicFragment()
    var preccenter: SendTopicPrecenter? = null
    var audioPath: String?=null
    var audioLenght: Long=0
    private var icon_ll: RelativeLayout?=null
    private val transitioner = LayoutTransition()
    private var emojiconsLayout : FrameLayout?=null
    private var btn: ImageView?=null
    private var bottom: RelativeLayout?=null
    private var content_et: FaceEdiText?=null
    /**
     * mPre and mCurrent track the panel fragment that was visible before the last switch and the
     * one visible now, so the previous panel can be hidden before the new one is shown.
     */
    private var mPre: Fragment?=null
    private var mCurrent: Fragment?=null
    private var emotionHeight: Int = 0
    /**
     * This holds the picture paths last chosen in the picture panel. receiveEvent replaces it when
     * a SelectPic with showVerify 0 arrives, and picListFile turns it into files when the reply is
     * sent.
     */
    internal var picData = SelectPic(ArrayList())
    /**
     * While this is true, clickReplay ignores further submits. FailSendTopic sets it back to
     * false; a successful send finishes the screen instead.
     */
    var mReplying = false//是否正在回复
    var mReplySuccess = false//是否回复成功
    var mType = SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL
    var mIsReplyTopic = false//是否是回复帖子
    var mIsSpecialTopic = false
    var mPicSize = 800
    var mWillBeReplyTopicId = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT
    var mWillBeReplyReplyId = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT
    var mEveryDayPTiNo = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT
    var mEveryDayPTiId = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT
    var mReplyUserName = ""
    /**
     * Set by Event types 3 and 4. While it is true, dispatchTouchEvent does not close the screen
     * on outside touches and onKeyDown does not pass the back key on.
     */
    var mIsRecording = false//是否在录音
    var contentContainer = StringBuilder()


    /**
     * Switches the bottom panel to the fragment for the tapped icon: one is audio, two is
     * pictures, three is emoji. It hides the soft keyboard, opens the 205dp panel and pins the
     * content container to its current height, so the layout does not jump while the keyboard goes
     * away. Any other flag leaves mCurrent unchanged.
     */
    private fun showEmotionView(isShown: Boolean, flag: Int) {
        val ft = fm.beginTransaction()
        mPre = mCurrent
        if (flag == R.id.one) {
            mCurrent = audioFragment
            // The listener shows the floating time label while recording. When recording stops it
            // hides the label, stores the clip path and length that clickReplay sends, and
            // refreshes the audio icon badge.
            audioFragment.setListener(object : AudioFragment.TimeAlterListener {
                override fun showTimeAlter(text: String) {
                    findViewById<RelativeLayout>(R.id.text_audio_time_above_relative).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_audio_time_above).text = text
                }

                override fun disTimeAlter(path: String?, lenght: Long) {
                    findViewById<RelativeLayout>(R.id.text_audio_time_above_relative).visibility = View.GONE
                    audioPath =path
                    audioLenght = lenght
                    invalidateOne()
                }
            })
        } else if (flag == R.id.two) {
            mCurrent = selPicFragment
            // Switching to the picture or emoji panel posts the close-audio event, so that audio
            // playback or recording is stopped first.
            EventBus.getDefault().post(Event(eventType = Event.getCloseAudio()))
        } else if (flag == R.id.three) {
            mCurrent = faceFragment
            EventBus.getDefault().post(Event(eventType = Event.getCloseAudio()))
        }
        // The first switch has no previous panel; later switches hide the old fragment before the
        // new one is shown. Showing the same panel twice hides and shows the same fragment.
        if (mPre != null) {
            ft.hide(mPre!!)
        }
        ft.show(mCurrent!!)
        ft.commit()

        transitioner.setDuration(0)
        emotionHeight = InputKeyboardUtils.getKeyboardHeight(this)
        InputKeyboardUtils.hideSoftInput(content_et)
        emojiconsLayout!!.layoutParams.height = DensityUtils.dpToPx(applicationContext, 205f)
        emojiconsLayout!!.visibility = View.VISIBLE
        // With the state mode set to always hidden, the keyboard does not pop back up over the
        // panel; hideEmotionView sets the mode back to resize.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The container height is locked to the content height measured now, before the panel and
        // keyboard change size.
        lockContainerHeight(InputKeyboardUtils.getContentHeight(this))
    }

    /**
     * Closes the bottom panel only when it is on screen. With showIME true the keyboard is brought
     * up and the container height stays fixed for 2000 ms so the resize does not flicker. With
     * false the height is freed at once.
     */
    private fun hideEmotionView(showIME: Boolean) {
        if (emojiconsLayout!!.isShown) {
            if (showIME) {
                // Keep the container at the current content height while the keyboard comes up
                val param = icon_ll !!.layoutParams as LinearLayout.LayoutParams
                param.height = InputKeyboardUtils.getContentHeight(this)
                param.weight = 1f
                // Hide the panel, then show the keyboard
                emojiconsLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                InputKeyboardUtils.showSoftInput2(content_et)
                // Release the fixed height once the keyboard is shown
                content_et!!.postDelayed({ unlockContainerHeightDelayed() }, 2000L)
            } else {
                // Hide the panel and release the container height immediately
                emojiconsLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                unlockContainerHeightDelayed()
            }
        }
    }

    /**
     * A fixed height with weight 1 pins the container, so it keeps its size while the keyboard or
     * panel height changes beneath it.
     */
    private fun lockContainerHeight(height: Int) {
        val param = icon_ll !!.layoutParams as LinearLayout.LayoutParams
        param.height = height
        param.weight = 1f
    }

    /**
     * Setting the height back to 0 with weight 1 lets the LinearLayout weight decide the size
     * again, so the container fills whatever space the keyboard or panel leaves. Despite the name,
     * the method does not wait; the delay comes from its callers.
     */
    fun unlockContainerHeightDelayed() {
        (icon_ll!!.layoutParams as LinearLayout.LayoutParams).height = 0
        (icon_ll!!.layoutParams as LinearLayout.LayoutParams).weight = 1f
    }

    /**
     * Builds a new File list on each read, one File per stored path in the same order. For
     * example, two chosen paths give two files, and an empty selection gives an empty list, which
     * clickReplay still passes to the presenter.
     */
    private val picListFile: ArrayList<File>
        get() {
            val files = ArrayList<File>()
            files.clear()
            for (i in 0 until picData.list.size) {
                files.add(File(picData.list[i]))
            }
            return files
        }

    /**
     * 切换遮罩层和录音状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onEvent(event: Event) {
        // Type 1 removes the shade overlay and turns off shading in the ShadeLayout. Type 2 sizes
        // the overlay to the ShadeLayout's current height before showing it, so it covers exactly
        // that area.
        if (event.eventType == 1) {
            var frame = findViewById<FrameLayout>(R.id.shade_fl) as FrameLayout
            frame.visibility = View.GONE
            val view = findViewById<ShadeLayout>(R.id.lt_linearlayout)
            if (view != null) {
                view.setShade(false)
            }

        } else if (event.eventType == 2) {
            val layout = findViewById<FrameLayout>(R.id.shade_fl) as FrameLayout
            layout.layoutParams.height = findViewById<ShadeLayout>(R.id.lt_linearlayout).height
            findViewById<FrameLayout>(R.id.shade_fl).setVisibility(View.VISIBLE)
            val shadeLayout = findViewById<ShadeLayout>(R.id.lt_linearlayout)
            if (shadeLayout != null) {
                shadeLayout.setShade(true)
            }
        } else if (event.eventType == 3) {
            // Types 3 and 4 only toggle the recording flag; other event types are ignored here.
            mIsRecording = true
        } else if (event.eventType == 4) {
            mIsRecording = false
        }
    }

    /**
     * 获取所选图片
     *
     * @param eventBean
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        // showVerify works as a command code. 0 carries a new picture selection, 1 opens the
        // verify area and tells the verify fragment with code 1, 3 closes it, and 7 and 8 ask for
        // the microphone or camera permission. Other codes do nothing here.
        if (eventBean.showVerify == 0) {
            picData = eventBean
            invalidateTwo()
        } else if (eventBean.showVerify == 1) {
            findViewById<LinearLayout>(R.id.lt_framelayout_verify).setVisibility(View.VISIBLE)
            var notify = com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify()
            notify.code = 1
            EventBus.getDefault().post(notify)
        } else if (eventBean.showVerify == 3) {
            findViewById<LinearLayout>(R.id.lt_framelayout_verify).setVisibility(View.GONE)
            if(InputKeyboardUtils.isKeyboardShowing(this)){
                InputKeyboardUtils.hideSoftInput(content_et)
            }
        } else if (eventBean.showVerify == 7) {
            // When the permission is granted, a SelectPic with code 9 for the microphone or 10 for
            // the camera is posted. This subscriber receives it again but has no branch for those
            // codes, so it only reaches other subscribers.
            RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe { aBoolean ->
                if (aBoolean!!) {
                    val eventBean = SelectPic(ArrayList())
                    eventBean.showVerify = 9
                    EventBus.getDefault().post(eventBean)
                } else {
                    ToastUtils.show(applicationContext, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧")
                }
            }
        } else if (eventBean.showVerify == 8) {
            RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { aBoolean ->
                if (aBoolean!!) {
                    val eventBean = SelectPic(ArrayList())
                    eventBean.showVerify = 10
                    EventBus.getDefault().post(eventBean)
                } else {
                    ToastUtils.show(applicationContext, "获取相机权限失败，您将无法进行拍照，快去设置->权限管理去打开吧")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields already hold their values for
        // any code the base onCreate runs. A missing extra falls back to the defaults from the
        // companion object.
        mType = intent.getIntExtra(SEND_TOPIC_ACTIVITY_TYPE, SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL)
        mIsSpecialTopic = intent.getBooleanExtra(REPLY_TOPIC_IS_SPECIAL, false)
        mPicSize = intent.getIntExtra(IntentKey.TopicPicSize, 800)
        mWillBeReplyTopicId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT)
        mWillBeReplyReplyId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT)
        mEveryDayPTiNo = intent.getIntExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT)
        mEveryDayPTiId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT)
        mReplyUserName = "" + intent.getStringExtra(SEND_TOPIC_ACTIVITY_EVERY_USERNAME)
        // Only the topic-reply type (3) and the chat-reply type (4) count as replying to a topic.
        mIsReplyTopic = mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY || mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY
        super.onCreate(savedInstanceState)
        // 延迟弹出软键盘
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            KeyboardUtils.openKeyboard(content_et)
        }
    }

    override fun initImmersionBar(statusBarColor: Int) {
        super.initImmersionBar(Color.WHITE)
    }

    override fun KeyBoardOutClose(): Boolean {
        return false
    }

    override fun click(view: View) {

    }

    override fun mContext(): Context {
        TODO("not implemented")
    }

    override fun showLodding() {
        showProgressDialog("正在提交...")
    }

    override fun dismissLodding() {
        dismissProgressDialog()
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        TODO("not implemented")
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        TODO("not implemented")
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        TODO("not implemented")
    }

    /**
     * mReplySuccess is set before finish runs, so finish skips saving a draft. The draft stored
     * for this topic and reply id is removed, and the caller gets the reply-success result code.
     */
    override fun SuccessSendTopic() {
        mReplySuccess = true
        InputKeyboardUtils.hideSoftInput(content_et)
        ToastUtils.show(getCurrentContext(), getString(R.string.lt_reply_topic_succeed))
        TopicReplyCache.getInstance()
        TopicReplyCache.getTopicReplyCache().get(mWillBeReplyTopicId)?.remove(mWillBeReplyReplyId)
        setResult(TopicDetailActivity.getReplySuccessResultCode())
        finish()
    }

    override fun FailSendTopic() {
        // Clearing the flag lets the user submit again; the typed text stays in the box.
        mReplying = false
        Log.e(`TAG_`, "FailSendTopic 回复失败")
    }

    override fun SuccessCate(cate: List<TopicCates>) {
        TODO("not implemented")
    }

    override fun FailGetCate() {
        TODO("not implemented")
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_reply
    }

    override fun handleView() {
        btn =  findViewById<ImageView>(R.id.one)
        btn!!.setOnClickListener(this)
        // throttleFirst lets only the first tap in each 1000 ms window reach clickReplay, which
        // together with mReplying limits double submits.
        RxView.clicks(findViewById<TextView>(R.id.lt_replytopic_push_view)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object :
                io.reactivex.Observer<Any> {
            override fun onComplete() {
            }
            override fun onSubscribe(d: Disposable) {

            }
            override fun onNext(t: Any) {
                clickReplay()
            }
            override fun onError(e: Throwable) {
            }

        })
        findViewById<View>(R.id.two).setOnClickListener(this)
        findViewById<View>(R.id.three).setOnClickListener(this)
        val openCustomerServiceIy = findViewById<View>(R.id.reply_topic_open_customer_service_iv)
        // The customer-service icon is INVISIBLE, which keeps its space in the layout, when the
        // service is switched off or when VIP users are told apart and this user is a SKU VIP. In
        // every other case it is visible and clickable.
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {//不需要展示
            openCustomerServiceIy.visibility = View.INVISIBLE
        } else {//需要展示
            if (!CustomerServiceHelper.IS_DIFF_VIP) {//普通展示
                openCustomerServiceIy.visibility = View.VISIBLE
                openCustomerServiceIy.setOnClickListener(this)
            } else {//区分真假vip
                if (UserHelper.USER_IS_SKUVIP) {
                    openCustomerServiceIy.visibility = View.INVISIBLE
                } else {
                    openCustomerServiceIy.visibility = View.VISIBLE
                    openCustomerServiceIy.setOnClickListener(this)
                }
            }
        }
        emojiconsLayout = findViewById<FrameLayout>(R.id.emojicons_layout)
        bottom = findViewById<RelativeLayout>(R.id.bottom)
        content_et = findViewById<FaceEdiText>(R.id.content_et)
        content_et!!.setOnClickListener(this)
        icon_ll = findViewById<RelativeLayout>(R.id.icon_ll)
        icon_ll!!.setOnClickListener(this)
        // All panels are added once and hidden in a single transaction, so showEmotionView can
        // later just show one of them. The verify fragment is not hidden; its container's
        // visibility controls it instead.
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.add(R.id.emojicons_layout, audioFragment)
        fragmentTransaction.add(R.id.emojicons_layout, selPicFragment)
        fragmentTransaction.add(R.id.emojicons_layout, faceFragment)
        fragmentTransaction.add(R.id.lt_framelayout_verify, VerifyFragment())
        fragmentTransaction.hide(audioFragment)
        fragmentTransaction.hide(selPicFragment)
        fragmentTransaction.hide(faceFragment)
        fragmentTransaction.commit()
    }

    override fun business() {
        if (!TextUtils.isEmpty(mReplyUserName)) {//回复楼主
            content_et?.setHint("回复@" + mReplyUserName)
        }
        // A single length filter limits input to 840 characters, including the characters that
        // make up emoji text.
        val filters = arrayOfNulls<InputFilter>(1)
        for (i in filters.indices) {
            filters[i] = InputFilter.LengthFilter(840)
        }
        content_et?.filters = filters
        content_et?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The submit button only turns to the active color at 2 or more non-blank
                // characters, which is the same minimum clickReplay checks.
                if (editable.trim().length >= 2) {
                    findViewById<TextView>(R.id.lt_replytopic_push_view).setTextColor(resources.getColor(R.color.bang_color1))
                } else {
                    findViewById<TextView>(R.id.lt_replytopic_push_view).setTextColor(resources.getColor(R.color.bang_color2))
                }
            }
        })
        content_et?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
            }
        })
        // A draft exists only when the cache already has a map for this topic id. The text stored
        // under the reply id is turned back into emoji spans, and the cursor goes to the length of
        // the stored raw string.
        TopicReplyCache.getInstance()
        val cache = TopicReplyCache.getTopicReplyCache()[mWillBeReplyTopicId]
        if (cache != null) {
            val replyContent = cache!![mWillBeReplyReplyId]
            if (!TextUtils.isEmpty(replyContent)) {
                content_et!!.setText(FaceEdiText.parseFaceText(this, replyContent!!))
                content_et!!.setSelection(replyContent!!.length)
            }
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        val left = R.id.icon_ll
        when (id) {
            // A tap on the container itself is consumed with no action.
            left -> {}
            R.id.one -> showEmotionView(InputKeyboardUtils.isKeyboardShowing(this), id)
            R.id.two -> showEmotionView(InputKeyboardUtils.isKeyboardShowing(this), id)
            R.id.three -> showEmotionView(InputKeyboardUtils.isKeyboardShowing(this), id)
            // A tap in the text box closes the panel, brings the keyboard back and stops any
            // audio.
            R.id.content_et -> {
                hideEmotionView(true)
                EventBus.getDefault().post(Event(eventType = Event.getCloseAudio()))
            }
            // Without a network only a toast is shown. Otherwise a broadcast with an action built
            // from the package name, limited to this package, asks for customer service, and the
            // reply screen closes. Closing also saves the draft.
            R.id.reply_topic_open_customer_service_iv -> if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                ToastUtils.show(applicationContext, R.string.net_error)
                return
            } else {//用户点击了客服
                val intent = Intent()
                intent.action = packageName + ".topicreply.open.xiaoneng"
                intent.`package` = packageName
                sendBroadcast(intent)
                finish()
            }

        }
    }

    /**
     * The checks run in this order: empty text, fewer than 2 trimmed characters, no network, a
     * send already in progress. The first failure returns without sending. A new presenter is made
     * for each submit and gets the face-tagged text, the audio clip if one was recorded, and the
     * picture files.
     */
    fun clickReplay(){
        val content = content_et?.text?.toString()?.trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(applicationContext, R.string.lt_topic_content_num_null)
            return
        }
        if ((content?.length ?: 0) < 2) {
            ToastUtils.show(applicationContext, R.string.lt_topic_reply_content_num)
            return
        }
        //网络不可用
        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
            ToastUtils.show(applicationContext, applicationContext.getString(R.string.duia_base_no_net))
            return
        }
        if (mReplying) {
            return
        }
        mReplying = true
        val htmlReplyContent = addFaceTagToStr(content ?: "")
        val files = picListFile
        preccenter = SendTopicPrecenter(this, this)
        preccenter?.replyTopic(mIsSpecialTopic, AccountManager.getUserId(), mWillBeReplyTopicId, AppEnvironment.getAppType(), mWillBeReplyReplyId, htmlReplyContent, ForumHttpApi.CLINT_ID_ANDROID, mEveryDayPTiNo, mEveryDayPTiId,audioLenght, files,audioPath, this)
    }
    /**
     * Wraps each emoji name in [# #] and then deletes every "lt_" in the text, typed or not.
     * Example: "a lt_emoji_5 b" becomes "a [#lt_emoji_5#] b" and then "a [#emoji_5#] b". At most 3
     * digits match, so "lt_emoji_1234" gives "[#emoji_123#]4".
     */
    fun addFaceTagToStr(needReplaceStr: String): String {//添加 标签
        val tv_text = StringBuffer(needReplaceStr)
        //将表情名包成 [#...#]
        if (!TextUtils.isEmpty(needReplaceStr)) {

            val faceRegex = "lt_emoji_[0-9]{1,3}"
            val face = Pattern.compile(faceRegex)
            val faceMatcher = face.matcher(needReplaceStr)
            // Matches are found on the original string, but each wrap adds 4 characters to the
            // buffer, so later match positions are moved right by the running total.
            var length = 0
            while (faceMatcher.find()) {
                val tempText = "[#" + tv_text.substring(faceMatcher.start() + length, faceMatcher.end() + length) + "#]"
                tv_text.replace(faceMatcher.start() + length, faceMatcher.end() + length, tempText)
                length += 4
            }
        }
        //去掉 lt_ 前缀
        if (!TextUtils.isEmpty(tv_text)) {
            val faceRegex = "lt_"
            val face = Pattern.compile(faceRegex)
            val faceMatcher = face.matcher(tv_text.toString())
            // Each removal shortens the buffer by 3, so the offset grows more negative to keep
            // later match positions lined up with the buffer.
            var length = 0
            while (faceMatcher.find()) {
                val tempText = tv_text.substring(faceMatcher.start() + length, faceMatcher.end() + length)
                val tempText2 = tempText.substring(3)
                tv_text.replace(faceMatcher.start() + length, faceMatcher.end() + length, tempText2)
                length -= 3
            }
        }
        return tv_text.toString()
    }

    override fun getFaceFragmentListener(): FaceFragment.FaceClickListener {
        return  object : FaceFragment.FaceClickListener {
            override fun onFaceClick(faceSpannableString: SpannableString) {
                // The emoji span is inserted at the selection start; any selected text is kept,
                // not replaced.
                content_et!!.text?.insert(content_et!!.selectionStart, faceSpannableString)
            }
        }
    }

    /**
     * Unless the reply succeeded, the current text, or an empty string, is stored as the draft
     * under this topic and reply id. This only happens if the cache already holds a map for the
     * topic; no new map is created here.
     */
    override fun finish() {
        super.finish()
        if (!mReplySuccess) {
            TopicReplyCache.getInstance()
            var map=TopicReplyCache.getTopicReplyCache()[mWillBeReplyTopicId]
            if(null!=map){
                map.put(mWillBeReplyReplyId, content_et?.text?.toString() ?: "")
            }
        }
        // This replaces the default exit animation with a fade-out for every way of closing,
        // including an outside touch.
        overridePendingTransition(0, R.anim.abc_fade_out)
    }

    /**
     * Touches pass through unchanged while recording or while the verify area is shown. Otherwise
     * a press that lands outside both the reply box and the bottom panel hides the keyboard and
     * closes the screen; the touch still goes on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (mIsRecording) {//正在录制的时候不进行任何处理
            return super.dispatchTouchEvent(ev)
        }
        if (findViewById<LinearLayout>(R.id.lt_framelayout_verify).getVisibility() == View.VISIBLE) {
            return super.dispatchTouchEvent(ev)
        }
        var event1 = ev
        if (!ViewHitTestUtils.isPointInView(findViewById<ShadeLayout>(R.id.lt_linearlayout), event1.x.toInt(), event1.y.toInt())) {
            if (!ViewHitTestUtils.isPointInView(findViewById<FrameLayout>(R.id.emojicons_layout), event1.x.toInt(), event1.y.toInt())) {
                // KeyEvent.ACTION_DOWN has the same value 0 as MotionEvent.ACTION_DOWN, so this
                // fires on the first finger press, not on moves or lifts.
                if (event1.action == KeyEvent.ACTION_DOWN) {
                    if(InputKeyboardUtils.isKeyboardShowing(this)){
                        InputKeyboardUtils.hideSoftInput(content_et)
                    }
                    finish()
                }
            }
        }
        return super.dispatchTouchEvent(event1)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // During recording the back key never reaches the base handling, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsRecording) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun showCountDot(count: Int?) {

    }

    /**
     * The audio icon shows a badge once a clip path is stored. It goes back to the plain icon when
     * the path is null or empty.
     */
    fun invalidateOne() {
        if (TextUtils.isEmpty(audioPath)) {
            findViewById<ImageView>(R.id.one).setImageResource(R.drawable.lt_pl_yy)
        } else {
            findViewById<ImageView>(R.id.one).setImageResource(R.drawable.lt_pl_yy_dot)
        }
    }

    /**
     * The picture icon shows a badge while at least one picture path is selected.
     */
    fun invalidateTwo() {
        if (picData.list == null || picData.list.size == 0) {
            findViewById<ImageView>(R.id.two).setImageResource(R.drawable.lt_pl_tp)
        } else {
            findViewById<ImageView>(R.id.two).setImageResource(R.drawable.lt_pl_tp_dot)
        }
    }

    /**
     * The emoji icon has no badge state, so it always shows the plain icon.
     */
    fun invalidateThree() {
        findViewById<ImageView>(R.id.three).setImageResource(R.drawable.lt_pl_bq)
    }

    /**
     * 处理权限申请结果
     */
    internal  fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 1 is passed on to the picture panel, together with the grant results;
        // other codes stop after the base handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            selPicFragment.doNext(requestCode, grantResults)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Every permission result goes through PermissionResultDispatcher and is not handled here
        // directly.
        PermissionResultDispatcher.dispatch(this, requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * 发帖类型
         */
        const val SEND_TOPIC_ACTIVITY_TYPE = "type"
        //默认发帖类型
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL = 1
        //发帖类型 ：求助
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU = 2
        /**
         * 回复帖子类型
         */
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY = 3
        /**
         * 回复聊天类型
         */
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY = 4
        /**
         * 是否是特殊帖子
         */
        const val REPLY_TOPIC_IS_SPECIAL = "isSpecialTopic"
        /**
         * 将要回复的主题id
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID = "willBeReplyTopicId"
        /**
         * 默认将要回复的主题id
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT = -1L
        /**
         * 将要回复的帖子id
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID = "willBeReplyReplyId"
        /**
         * 默认将要回复的帖子id
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT = -1L
        /**
         * 默认每天一题id
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT = -1L
        /**
         * 每日一题编号
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO = "everyDayPTiNo"
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID = "everyDayPTiId"
        const val SEND_TOPIC_ACTIVITY_EVERY_USERNAME = "replyUserName"
        /**
         * 默认每日一题编号
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT = 0
        /**
         * A request code of 0 is what launchEveryDay treats as "no result wanted".
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT = 0

        fun launch(context: Context, type: Int, isSpecialTopic: Boolean, requestCode: Int, willBeReplyTopicId: Long, willBeReplyreplyId: Long, replyUserName: String = "") {
            // A plain reply passes the default every-day question values 0 and -1, the same as
            // their default constants.
            launchEveryDay(context, type, isSpecialTopic, requestCode, willBeReplyTopicId, willBeReplyreplyId, 0, -1, replyUserName)
        }

        /**
         * 带每日一题参数的启动入口
         */
        fun launchEveryDay(context: Context, type: Int, isSpecialTopic: Boolean = false, requestCode: Int = 0, willBeReplyTopicId: Long = -1, willBeReplyreplyId: Long = -1, everyDayPTiNo: Int = 0, everyDayPTiId: Long = -1, replyUserName: String = "") {
            val intent = Intent(context, ReplyTopicActivity::class.java)
            var isActivity = false
            // A context that is not an Activity cannot start a normal activity without
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                isActivity = false
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                isActivity = true
            }

            intent.putExtra(SEND_TOPIC_ACTIVITY_TYPE, type)
            intent.putExtra(REPLY_TOPIC_IS_SPECIAL, isSpecialTopic)
            intent.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, willBeReplyTopicId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, willBeReplyreplyId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, everyDayPTiNo)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, everyDayPTiId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_USERNAME, replyUserName)
            // A result can only come back when the request code is not 0 and the context is an
            // Activity. A non-zero code from another kind of context falls back to startActivity,
            // so the caller gets no result.
            if (requestCode == 0) {
                context.startActivity(intent)
            } else if (isActivity) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
