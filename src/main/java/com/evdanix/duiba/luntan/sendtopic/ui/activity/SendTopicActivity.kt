/*
 * Lets the user write a new forum topic, or a reply to a topic or to a reply, depending on the
 * type extra that launch puts into the intent. handleView reads the extras once and sets up the
 * title and content fields, their length limits and counters. business wires the buttons, and the
 * push button validates the text before pushTopic hands it either to SendTopicPrecenter or to
 * TopicTypeChooseActivity. The presenter's callbacks clear the isSending guard, and a success
 * callback closes the page. The picture, audio and verify fragments talk to this activity through
 * EventBus SelectPic events keyed by showVerify, while bottomStatus tracks whether the keyboard or
 * the face panel owns the bottom area.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.RomUtils
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.view.SoftKeyboardListennerRelativeLayout
import com.evdanix.duiba.duiabang_core.cache.CacheUtils
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.module.OnlinPamasCorrelation
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.precenter.SendTopicPrecenter
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.VerifyFragment
import com.evdanix.duiba.luntan.util.InputKeyboardUtils
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.KeyboardUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.lt_activity_sendtopic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发送话题
 */

class SendTopicActivity : SendPicAccFaceBaseActivity(), SendTopicView, FaceFragment.FaceClickListener {

    /**
     * Returns this activity as the face listener, so faces picked through it arrive in
     * onFaceClick.
     */
    override fun getFaceFragmentListener(): FaceFragment.FaceClickListener {
        return this
    }

    override fun onFaceClick(faceSpannableString: SpannableString) {
        // The face goes in at the selection start; any selected text stays and ends up after the
        // inserted face.
        var cursor = lt_sendtioic_content.getSelectionStart()
        lt_sendtioic_content.getText().insert(cursor, faceSpannableString);//将faceSpannableString内容添加到光标当前位置
    }

    companion object {
        /**
         * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK. A requestCode of 0 (the default)
         * always uses startActivity. Any other code uses startActivityForResult only when the
         * context is an Activity. For example, requestCode 5 from a Service still falls back to
         * startActivity, so no result comes back. Every reply and daily-question argument becomes
         * an extra, default or not, so handleView can always read all of them.
         */
        fun launch(context: Context, type: Int, isSpecialTopic: Boolean = false, requestCode: Int = SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT, willBeReplyTopicId: Long = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT, willBeReplyReplyId: Long = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT, everyDayPTiNo: Int = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT, everyDayPTiId: Long = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT) {
            val i = Intent(context, SendTopicActivity::class.java)
            val isActivity = context is Activity
            if (!isActivity) {
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            i.putExtra(SEND_TOPIC_ACTIVITY_TYPE, type)
            i.putExtra(REPLY_TOPIC_IS_SPECIAL, isSpecialTopic)
            i.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, willBeReplyTopicId)
            i.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, willBeReplyReplyId)
            i.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, everyDayPTiNo)
            i.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, everyDayPTiId)
            if (requestCode == SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT) {
                context.startActivity(i)
            } else {
                if (isActivity) {
                    (context as Activity).startActivityForResult(i, requestCode)
                } else {
                    context.startActivity(i)
                }
            }
        }

        /**
         * 方式，     通用方式 = 1
         * 求助的方式 = 2
         * 话题回复   = 3,  回复楼主，在详情如果点击回复，则会将话题id传过来
         * 话题聊回复 = 4   回复话题详情内的聊，即在具体的楼层里面回复，需要将楼层id传过来
         */
        const val SEND_TOPIC_ACTIVITY_TYPE = "type"

        /**
         * 请求码，为默认值时直接启动页面，不需要返回结果
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT = 0

        /**
         * 方式一， 普通的方式，什么都不干
         */
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL = 1

        /**
         * 方式二，专家答疑的方式，指向答疑流程
         */
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU = 2

        /**
         * 方式三，话题回复方式
         */
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY = 3

        /**
         * 方式四，回复话题更多回复内的聊
         */
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY = 4

        /**
         * 是否是是专家答疑模式
         */
        const val SEND_TOPIC_ACTIVITY_IS_KSJ_QA_STATE = "is_kjs_qa_state"

        /**
         * 是否看成是精华问题,主要是回复精华问题的时候需要用到
         */
        const val REPLY_TOPIC_IS_SPECIAL = "isSpecialTopic"

        /**
         * 即将被回复的话题Id，是回复某个话题所必须的一个参数
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID = "willBeReplyTopicId"
        /**
         * This is the value launch sends when no topic is given, and also the fallback handleView
         * reads back, so both ends agree on "no topic".
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT = -1L

        /**
         * 即将被回复的话题所在的楼层Id，是回复聊的所必须的一个参数  聊页面==详情-》更多回复
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID = "willBeReplyReplyId"
        /**
         * Same pairing as the topic id default, but for the floor (reply) id used by type 4.
         */
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT = -1L

        /**
         * 每日一题的题号
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO = "everyDayPTiNo"
        /**
         * Sent and read back as the question number when the page is not opened for a daily
         * question.
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT = 0

        /**
         * 是哪个题目的ID
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID = "everyDayPTiId"
        /**
         * Fallback question id, paired with SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID as in the other
         * defaults.
         */
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT = -1L
    }

    /**
     * Updated only by SelectPic events with showVerify 6. It is compared against AudioFragment's
     * recording and ready-to-play states before the face panel opens, and in handleRecodeAudio.
     */
    var recodeState: Int = AudioFragment.getInitial()
    /**
     * The fragment currently placed in send_news_pic_acc_face_fm_layout. Only switchFragment
     * changes it, and hide/showCurrentFragment act on it.
     */
    private var mCurrenFragment: Fragment? = null
    private val mFragmentManager: FragmentManager by lazy { supportFragmentManager }
    /**
     * Lazy, so the face fragment is built on the first face-button press, when switchFragment
     * first asks for it.
     */
    private val mFaceFragment: BaseFaceFragment by lazy { BaseFaceFragment() }
    /**
     * Its backFinish is called when the user leaves or presses the face button during a recording.
     */
    private val mAudioFragment: AudioFragment by lazy { AudioFragment() }
    var audioLenght: Long = 0;
    var audioPath: String? = null
    /**
     * Holds the picked picture paths. It is replaced whenever a SelectPic event arrives with
     * showVerify 0, and getpicListFile turns it into files at send time.
     */
    var picData: SelectPic = SelectPic(ArrayList())
    /**
     * titleNum, contentNum, titleText and contentText are set only by the two TextWatchers, so
     * they stay 0 or null until the user edits that field.
     */
    var titleNum: Int = 0
    var contentNum: Int = 0
    var titleText: String? = null
    var contentText: String? = null
    /**
     * The faceShow, keyboardShow and audioShow codes (1, 2, 3) are the values bottomStatus can
     * take; it starts in keyboard mode.
     */
    var faceShow: Int = 1
    var keyboardShow: Int = 2
    var bottomStatus: Int = keyboardShow
    var audioShow: Int = 3
    var mType: Int = SendTopicActivity.SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL
    /**
     * Overwritten in handleView from OnlinPamasCorrelation. It is passed on to the picture side in
     * the showVerify 12 event.
     */
    var mPicSize: Int = 800//话题传图片的size
    /**
     * Set in handleView to true for types 3 and 4. It switches the page to reply mode: no title,
     * an 840-character limit, a 2-character minimum and replyTopic instead of sendTopic.
     */
    var mIsReplyTopic = false//是否是回复话题
    var mWillBeReplyTopicId = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT
    var mWillBeReplyReplyId = SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT
    var mEveryDayPTiNo = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT
    var mEveryDayPTiId = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT

    /**
     * 是否回复精华话题
     */
    var mIsSpecialTopic = false

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_sendtopic
    }

    override fun initImmersionBar(statusBarColor: Int) {
        // Ignores the colour it is given and always uses a white status bar. keyboardEnable lets
        // the bar adjust when the keyboard opens.
        super.initImmersionBar(Color.WHITE)
        mImmersionBar?.keyboardEnable(true)?.init()
    }

    override fun handleView() {
        val appContext: Context = this
        // The analytics event id is the channel name followed by "fatie".
        MobclickAgent.onEvent(appContext, ChannelHelper().getChannel(ApplicationHelper.mAppContext) + "fatie");
        // Clears picture and audio files cached by an earlier session before this page starts
        // collecting new ones.
        deleteCache()
        // All extras are read here. Missing ones fall back to the same defaults launch uses, so a
        // bare intent opens a general topic.
        mType = getIntent().getIntExtra(SEND_TOPIC_ACTIVITY_TYPE, SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL)
        mIsSpecialTopic = getIntent().getBooleanExtra(REPLY_TOPIC_IS_SPECIAL, false)
        mPicSize = OnlinPamasCorrelation.topicPicSize(applicationContext)
        // Only this read sets isKjsQa, and launch never puts this extra, so the question mode
        // needs an intent built elsewhere.
        isKjsQa = getIntent().getBooleanExtra(SEND_TOPIC_ACTIVITY_IS_KSJ_QA_STATE, false)
        mWillBeReplyTopicId = getIntent().getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT)
        mWillBeReplyReplyId = getIntent().getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT)
        mEveryDayPTiNo = getIntent().getIntExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT)
        mEveryDayPTiId = getIntent().getLongExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT)
        mIsReplyTopic = mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY || mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY
        val rlPushParams = tv_push.layoutParams as RelativeLayout.LayoutParams
        // 按屏幕高度放置发布按钮
        if (RomUtils.isHuawei()) {
            // The push button's top margin is the screen height minus 95dp on Huawei and minus
            // 75dp elsewhere. For example, on a 1920px screen at density 3, 75dp is 225px, giving
            // a top margin of 1695px.
            rlPushParams.setMargins(0, DensityUtils.getScreenHeight(appContext) - DensityUtils.dpToPx(appContext, 95f), 0, 0)
        } else {
            rlPushParams.setMargins(0, DensityUtils.getScreenHeight(appContext) - DensityUtils.dpToPx(appContext, 75f), 0, 0)
        }
        tv_push.setLayoutParams(rlPushParams)
        if (mIsReplyTopic) {
            lt_sendtioic_title_layout.visibility = View.GONE
            lt_sendtopic_title.setText(getString(R.string.lt_reply_topic))
            tv_push.setText(getString(R.string.lt_topic_reply))
            // Replies have no title and allow 840 content characters. The counter text set next
            // must match this limit because the content watcher rewrites it using the same number.
            lt_sendtioic_content.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(840)))
            lt_sendtopiccontentnum.setText("0/840")
        } else {
            if (isKjsQa) {
                lt_sendtopic_title.setText("提问")
                lt_sendtioic_title.setHint("一句话描述您的疑问")
                lt_sendtioic_content.setHint("详细描述您的问题，让你的问题更快被解答")
            } else {
                lt_sendtopic_title.setText(getString(R.string.lt_sendtopic))
            }
            tv_push.setText(getString(R.string.lt_topic_send))
            lt_sendtioic_title_layout.visibility = View.VISIBLE
            lt_sendtioic_title.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(90)))
            // Every slot of the new filter array is a 5000-character LengthFilter, so new-topic
            // content is capped at 5000.
            lt_sendtioic_content.setFilters(Array<InputFilter>(lt_sendtioic_content.getFilters().size + 1) { InputFilter.LengthFilter(5000) })
            lt_sendtopiccontentnum.setText("0/5000")
        }
        lt_sendtioic_title?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Recounts the whole title on each change, so pasted or deleted blocks keep the
            // counter exact against the 90 limit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                titleText = lt_sendtioic_title.getText().toString()
                titleNum = titleText!!.length
                lt_sendtopictitlenum.setText(titleNum.toString() + "/90")
            }
        })
        lt_sendtioic_content?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Same recount for the content. The limit shown follows mIsReplyTopic, matching
                // the filter set above.
                contentText = lt_sendtioic_content.getText().toString()
                contentNum = contentText!!.length
                if (mIsReplyTopic) {
                    lt_sendtopiccontentnum.setText(contentNum.toString() + "/840")
                } else {
                    lt_sendtopiccontentnum.setText(contentNum.toString() + "/5000")
                }
            }
        })

        lt_sendtioic_content.setOnClickListener(object : View.OnClickListener {
            // Tapping the content returns the bottom area to keyboard mode: the foot bar shows,
            // the panel hides and the toggle reads as the face label again.
            override fun onClick(v: View?) {
                send_topic_foot_layout.visibility = View.VISIBLE
                hideCurrentFragment()
                bottomStatus = keyboardShow
                send_face_text.setText(getCurrentContext()?.getResources()?.getString(R.string.kjb_lt_face))
                send_face_text.setTextColor(getCurrentContext()?.getResources()!!.getColor(R.color.bang_color8))
            }
        })
        lt_sendtioic_title?.onFocusChangeListener = object : View.OnFocusChangeListener {
            // Focusing the title hides the foot bar, because faces are only inserted into the
            // content field.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.d(TAG_, "lt_sendtioic_title onFocusChange hasFocus = " + hasFocus)
                if (hasFocus) {
                    bottomStatus = keyboardShow
                    send_topic_foot_layout.visibility = View.GONE
                }
            }
        }

        //聚焦问题
        lt_sendtioic_content?.onFocusChangeListener = object : View.OnFocusChangeListener {
            // When the content field gains focus, the foot bar becomes visible only if the
            // keyboard is already up; otherwise its visibility is left unchanged. The panel is
            // closed and the toggle reset either way.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                Log.d(TAG_, "lt_sendtioic_content onFocusChange hasFocus = " + hasFocus)
                if (hasFocus) {
                    bottomStatus = keyboardShow
                    if (!InputKeyboardUtils.isKeyboardShowing(this@SendTopicActivity)) {
                    } else {
                        send_topic_foot_layout.visibility = View.VISIBLE
                    }
                    hideCurrentFragment()
                    send_face_text.setText(getCurrentContext()?.getResources()?.getString(R.string.kjb_lt_face))
                    send_face_text.setTextColor(getCurrentContext()?.getResources()!!.getColor(R.color.bang_color8))
                }
            }
        }//end new setOnFocusChangeListener

        lt_send_topic_root_layout.setOnKeyBoardSwitchListener(object : SoftKeyboardListennerRelativeLayout.OnKeyBoardSwitchListener {
            // In face mode the foot bar must survive the keyboard closing, so it is hidden only
            // when bottomStatus is keyboardShow.
            override fun onHide() {
                Log.d(TAG_, "keyboard onHide bottomStatus = " + bottomStatus)
                if (bottomStatus == keyboardShow) {
                    send_topic_foot_layout.visibility = View.GONE
                }

            }

            override fun onShow(keyboardHeight: Int) {
                Log.d(TAG_, "keyboard onShow  keyboardHeight = " + keyboardHeight + " , bottomStatus = " + bottomStatus + " ")
            }
        })//end lt_send_topic_root_layout

        // The picture and verify fragments sit in their own containers. The picture fragment is
        // kept so onRequestPermissionsResult can pass request code 1 results to it.
        slepicFragment = SelPicFragment()
        getSupportFragmentManager().beginTransaction().add(R.id.lt_framelayout_pic, slepicFragment!!).add(R.id.lt_framelayout_verify, VerifyFragment()).commitAllowingStateLoss()
    }

    // 将要被切换的View
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        // The fragment gets its class name as its tag. With no current fragment, to is added if
        // needed and becomes current. Otherwise, if it differs from the current one, from is
        // hidden and to is added or shown in one transaction. A null to then throws
        // NullPointerException. When to is already current, only the container is made visible.
        send_news_pic_acc_face_fm_layout.visibility = View.VISIBLE
        if (from == null) {
            if (to == null) {
                return
            }
            if (!to.isAdded) {
                mFragmentManager!!.beginTransaction().add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.getName()).commitAllowingStateLoss()
            }
            mCurrenFragment = to

            return
        }
        if (mCurrenFragment !== to) {
            if (to == null) {
                throw NullPointerException()
            }
            mCurrenFragment = to
            val transaction = mFragmentManager!!.beginTransaction()
            if (!to.isAdded) {
                transaction.hide(from).add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.getName()).commitAllowingStateLoss()
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss()
            }
        }
    }

    private fun hideCurrentFragment() {
        // Hides the container view as well as the current fragment, so the next
        // showCurrentFragment has to make both visible again.
        send_news_pic_acc_face_fm_layout.visibility = View.GONE
        if (mCurrenFragment != null && mFragmentManager != null) {
            val transaction = mFragmentManager!!.beginTransaction()
            transaction.hide(mCurrenFragment!!)
            transaction.commit()
        }
    }

    private fun showCurrentFragment() {
        send_news_pic_acc_face_fm_layout.visibility = View.VISIBLE
        if (mCurrenFragment != null && mFragmentManager != null) {
            val transaction = mFragmentManager!!.beginTransaction()
            transaction.show(mCurrenFragment!!)
            transaction.commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public fun receiveEvent(eventBean: SendTopicNotify) {
        ToastUtils.showToast(getCurrentContext(), getString(R.string.lt_send_topic_succeed))
        Handler().post {
            KeyboardUtils.hideKeyboard(this@SendTopicActivity,tv_push)
        }
        finish()
    }

    /**
     * 发布话题
     */
    fun pushTopic() {
        // Checks run in this order: logged in, then not already sending, then dispatch by mType.
        // isSending is cleared only by the presenter callbacks below.
        if (AccountManager.getUserId() <= 0) {
            ToastUtils.showToast(getCurrentContext(), R.string.lt_substitute_nologin)
            return
        }
        if (isSending) {//正在发送不允许在次发送
            ToastUtils.showToast(getCurrentContext(), R.string.lt_topicsending)
            return
        }
        // General type. Face names are turned into tags first, and a null content becomes an empty
        // string. In question mode the presenter sends directly. Otherwise the text, audio and
        // pictures move on to TopicTypeChooseActivity, isSending is not set and this page stays
        // open.
        if (mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL) {// 通用
            if (contentText != null) {
                contentText = addFaceTagToStr(contentText!!)
            } else {
                contentText = ""
            }
            if (isKjsQa) {
                var listFile = getpicListFile()
                isSending = true
                preccenter?.sendTopic(127, titleText!!, contentText!!, audioLenght, listFile, null, 0, isKjsQa)
            } else {
                val i = Intent(getCurrentContext(), TopicTypeChooseActivity::class.java)
                i.putExtra("content", contentText)
                i.putExtra("title", titleText)
                i.putExtra("audioLenght", audioLenght)
                i.putExtra("audio", audioPath)
                var bundle = Bundle()
                bundle.putSerializable("picList", picData as Serializable)
                i.putExtras(bundle)
                startActivity(i)
            }
        } else if (mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU) {//专家答疑
            var listFile = getpicListFile()
            if (contentText != null) {
                contentText = addFaceTagToStr(contentText!!)
                if (audioPath != null) {
                    isSending = true
                    preccenter?.sendTopic(0, titleText!!, contentText!!, audioLenght, listFile, File(audioPath!!), 1)
                } else {
                    isSending = true
                    preccenter?.sendTopic(0, titleText!!, contentText!!, audioLenght, listFile, null, 1)
                }
            }
        } else if (mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY || mType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY) {//回复话题,回复话题的聊

            // Replies need content. The topic id and floor id from the intent decide which post is
            // answered, and the daily-question number and id go along too.
            if (contentText == null) {
                return
            }

            contentText = addFaceTagToStr(contentText!!)
            isSending = true
            var listFile = getpicListFile()
            preccenter?.replyTopic(mIsSpecialTopic, AccountManager.getUserId(), mWillBeReplyTopicId, AppEnvironment.getAppId(), mWillBeReplyReplyId, contentText!!, ForumHttpApi.CLINT_ID_ANDROID, mEveryDayPTiNo, mEveryDayPTiId, audioLenght, listFile, audioPath, this)

        } else {
            // An unknown type throws in non-release builds; release builds only log it and send
            // nothing.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {// 非 release 包直接抛出异常
                throw IllegalArgumentException("非法type = $mType")
            }
            Log.e("SendTopicActivity", "非法type = $mType")
        }
    }

    private fun getpicListFile(): ArrayList<File> {
        // Builds one File per stored path, in the order the pictures were picked. An empty
        // selection gives an empty list.
        var listFile = ArrayList<File>()
        listFile.clear()
        for (i in 0 until picData.list.size) {
            listFile.add(File(picData.list[i]))
        }
        return listFile
    }

    override fun mContext(): Context {
        // The presenter gets its context here; the !! throws if getCurrentContext returns null.
        return getCurrentContext()!!
    }

    override fun showLodding() {
        showProgressDialog()
    }

    override fun dismissLodding() {
        dismissProgressDialog()
    }

    /**
     * Every presenter callback, success or failure, clears isSending so the push button works
     * again.
     */
    override fun SuccessCate(cate: List<TopicCates>) {//成功分类回掉
        isSending = false
    }

    override fun SuccessSendTopic() {//成功发送话题回掉
        // A reply sets TopicDetailActivity's reply-success result code for the caller. A new topic
        // instead clears the cached media. Both hide the keyboard and close the page.
        if (mIsReplyTopic) {
            ToastUtils.showToast(getCurrentContext(), getString(R.string.lt_reply_topic_succeed))
            setResult(TopicDetailActivity.getReplySuccessResultCode())
        } else {
            ToastUtils.showToast(getCurrentContext(), getString(R.string.lt_send_topic_succeed))
            deleteCache()
        }
        isSending = false
        KeyboardUtils.hideKeyboard(this@SendTopicActivity,
                lt_sendtioic_content)
        finish()
    }

    fun deleteCache() {
        // Called at page start, on back and after a successful new topic, so cached media never
        // outlives one compose session.
        CacheUtils.deleteDir(CacheUtils.getDiskCacheDir(getCurrentContext(), "sendtopic_pic"))
        CacheUtils.deleteDir(CacheUtils.getDiskCacheDir(getCurrentContext(), "sendicAudio"))
    }

    override fun FailGetCate() {//获取话题分类失败
        isSending = false
    }

    override fun FailSendTopic() {//发送话题失败
        isSending = false
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {

    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {

    }

    override fun showCountDot(count: Int?) {
        // Shows the dot only for a positive count; null or 0 hides it.
        if (count != null && count > 0) {
            v_dot.visibility = View.VISIBLE
        } else {
            v_dot.visibility = View.GONE
        }
    }

    override fun click(view: View) {

    }

    override fun KeyBoardOutClose(): Boolean {
        return false
    }

    override fun business() {
        // The presenter must exist before the first click and before onResume refreshes the reply
        // count. Each button throttles repeated taps, 500ms for the face toggle and 1000ms for the
        // others.
        preccenter = SendTopicPrecenter(this, this)
        preccenter?.getMyReplyCount(AccountManager.getUserId(), this)
        RxView.clicks(send_face)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // While recording, a press stops the recording first. With a recording ready
                    // to play, a press does nothing at all.
                    override fun onNext(o: Any) {
                        // While recording, a press stops the recording first. With a recording
                        // ready to play, a press does nothing at all.
                        if (recodeState == AudioFragment.getRecoding()) {
                            mAudioFragment.backFinish()
                        } else if (recodeState == AudioFragment.getReadyPlay()) {
                            return
                        }
                        send_face_text.setText(getCurrentContext()?.getResources()?.getString(R.string.kjb_lt_face))
                        send_face_text.setTextColor(getCurrentContext()?.getResources()!!.getColor(R.color.bang_color8))
                        // The face fragment always becomes current here. bottomStatus then decides
                        // what is visible. Keyboard mode becomes face mode: the keyboard hides,
                        // the panel shows and the button offers the keyboard. Face mode becomes
                        // keyboard mode: the panel hides and the keyboard opens on the content
                        // field. Audio mode becomes face mode and only relabels the button.
                        switchFragment(mCurrenFragment, mFaceFragment)
                        Log.d(TAG_, "click send_face bottomStatus = " + bottomStatus)
                        if (bottomStatus == keyboardShow) {
                            send_face_text.setText(getCurrentContext()?.getResources()?.getString(R.string.kjb_lt_keyboard))
                            send_face_text.setTextColor(getCurrentContext()?.getResources()!!.getColor(R.color.bang_color1))
                            bottomStatus = faceShow
                            KeyboardUtils.hideKeyboard(getApplicationContext(), lt_sendtioic_content)
                            showCurrentFragment()
                        } else if (bottomStatus == faceShow) {
                            bottomStatus = keyboardShow
                            hideCurrentFragment()
                            KeyboardUtils.showKeyboard(lt_sendtioic_content)
                        } else if (bottomStatus == audioShow) {
                            send_face_text.setText(getCurrentContext()?.getResources()?.getString(R.string.kjb_lt_keyboard))
                            send_face_text.setTextColor(getCurrentContext()?.getResources()!!.getColor(R.color.bang_color1))
                            bottomStatus = faceShow
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        RxView.clicks(lt_sendtopic_back_view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        // Back stops any recording, clears cached media and closes the keyboard
                        // before finishing.
                        mAudioFragment.backFinish()
                        deleteCache()
                        KeyboardUtils.hideKeyboard(this@SendTopicActivity)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        //我的答疑
        RxView.clicks(tv_my_topics)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        LunTanBroadCastHelper().sendBroadOpenMyTopics(this@SendTopicActivity)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        RxView.clicks(tv_push)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        // Logged-out users get the login dialog broadcast instead of any check.
                        // Logged-in users need a network connection before validation runs.
                        if (AccountManager.getUserId() <= 0L) {
                            LunTanBroadCastHelper().sendBroadShowLoginDialog(getApplicationContext(), "r_fbtzzc_bbsregister")
                        } else {
                            if (!NetworkUtils2.isNetworkAvailable(getApplicationContext())) {
                                ToastUtils.showToast(getCurrentContext(), R.string.net_error)
                                return
                            }
                            if (pushing) {
                                ToastUtils.showToast(getCurrentContext(), R.string.lt_topip_submiting)
                            } else {

                                // In question mode, only the 5-character title minimum applies,
                                // and only to non-replies.
                                if (isKjsQa) {
                                    if (!mIsReplyTopic) {
                                        if (titleNum < 5) {
                                            ToastUtils.showToast(getCurrentContext(), R.string.lt_topic_send_title_num)
                                            return
                                        }
                                    }
                                } else {
                                    // A field that was edited but holds only whitespace is
                                    // rejected. A field never edited stays null and skips this
                                    // check, leaving the length checks to catch it.
                                    if (contentText != null) {
                                        if (contentText!!.trim().length == 0) {
                                            ToastUtils.showToast(getCurrentContext(), R.string.lt_topic_content_num_null)
                                            return
                                        }
                                    }
                                    if (titleText != null) {
                                        if (titleText!!.trim().length == 0) {
                                            ToastUtils.showToast(getCurrentContext(), R.string.lt_topic_title_num_null)
                                            return
                                        }
                                    }

                                    // For a non-reply, a title under 5 characters is refused
                                    // before any titleText!! below, so an unedited null title
                                    // never gets that far. For example, "abcd" gives titleNum 4
                                    // and the toast.
                                    if (!mIsReplyTopic) {
                                        if (titleNum < 5) {
                                            ToastUtils.showToast(getCurrentContext(), R.string.lt_topic_send_title_num)
                                            return
                                        }
                                    }
                                    // Replies need at least 2 content characters and new topics at
                                    // least 10, both counted on the raw text including spaces.
                                    if (mIsReplyTopic) {
                                        if (contentNum < 2) {
                                            ToastUtils.showToast(getCurrentContext(), R.string.lt_topic_reply_content_num)
                                            return
                                        }
                                    } else {
                                        if (contentNum < 10) {
                                            ToastUtils.showToast(getCurrentContext(), R.string.lt_topic_send_content_num)
                                            return
                                        }
                                    }
                                }



                                if (!mIsReplyTopic) {

                                    // New topic titles may not contain >, < or & or a double
                                    // quote. The toast appends the four characters to the string
                                    // resource.
                                    val titleChart = titleText!!
                                    if (titleChart.contains(">") ||
                                            titleChart.contains("<") ||
                                            titleChart.contains("&") ||
                                            titleChart.contains("\"")) {
                                        ToastUtils.showToast(
                                                getCurrentContext(),
                                                "${getCurrentContext()?.getResources()?.getText(R.string.lt_topic_send_not_contain)}>、<、&、\""
                                        )
                                        return
                                    }

                                }

                                pushTopic()

                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Set just before each presenter send and cleared by every presenter callback. pushTopic
     * refuses to send while it is true.
     */
    var isSending = false//是否正在发送的中

    var pushing = false

    var slepicFragment: SelPicFragment? = null

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {
            this.picData = eventBean
        } else if (eventBean.showVerify == 1) {
            lt_framelayout_verify.visibility = View.VISIBLE
            var notity = VerifyNotify()
            notity.code = 1
            EventBus.getDefault().post(notity)
        } else if (eventBean.showVerify == 3) {
            lt_framelayout_verify.visibility = View.GONE
        } else if (eventBean.showVerify == 6) {
            recodeState = eventBean.recodeState
        } else if (eventBean.showVerify == 7) {
            // requestPermissionsState remembers which permission was asked for, because both
            // requests share request code 2.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 2)
            requestPermissionsState = requestPermissionsAudio
        } else if (eventBean.showVerify == 8) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
            requestPermissionsState = requestPermissionsCamera
        } else if (eventBean!!.showVerify == 11) {
            var pic = SelectPic(ArrayList())
            pic.showVerify = 12
            pic.picSize = mPicSize
            EventBus.getDefault().post(pic)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            if (grantResults.size > 0) {
                for (i in grantResults) {

                }
            }
            var pic = SelectPic(ArrayList())
            if (requestPermissionsState == requestPermissionsAudio) {
                pic.showVerify = 9
            } else if (requestPermissionsState == requestPermissionsCamera) {
                pic.showVerify = 10
            }
            EventBus.getDefault().post(pic)
        } else if (requestCode == 1) {
            slepicFragment?.doNext(requestCode, grantResults)
        }
    }

    /**
     * requestPermissionsState holds 0 or one of requestPermissionsAudio (7) and
     * requestPermissionsCamera (8). These match the showVerify codes that trigger each request.
     */
    var requestPermissionsState = 0;
    var requestPermissionsAudio = 7;
    var requestPermissionsCamera = 8;
    /**
     * Stays false unless the intent carries SEND_TOPIC_ACTIVITY_IS_KSJ_QA_STATE. When true,
     * pushTopic sends general topics directly with the presenter's question flag.
     */
    var isKjsQa = false

    /**
     * Stays null until business runs, so the ?. calls before that do nothing.
     */
    var preccenter: SendTopicPrecenter? = null

    override fun onResume() {
        // Every resume refreshes the reply count dot, records the page for analytics and logging,
        // and posts a showVerify 5 event for the fragments.
        super.onResume()
        preccenter?.getMyReplyCount(AccountManager.getUserId(), this)
        MobclickAgent.onPageStart("" + getLocalClassName())
        MobclickAgent.onResume(getApplicationContext())
        XlogApi.e("PagePathResume", getLocalClassName())
        var pic = SelectPic(ArrayList())
        pic.showVerify = 5
        EventBus.getDefault().post(pic)
        resumeContentFocus()
    }

    override fun resumeContentFocus() {
    }

    fun handleRecodeAudio() {
        // Stops a recording in progress; a recording ready to play is left untouched.
        if (recodeState == AudioFragment.getRecoding()) {
            mAudioFragment.backFinish()
        } else if (recodeState == AudioFragment.getReadyPlay()) {

        }
    }

    override fun contentEditTextHasFoucus():Boolean{
        // Reports false when the content view is null.
        return lt_sendtioic_content?.hasFocus()?:false
    }

    var clearedlt_sendtioic_contentFoucus = false

    override fun clearContentEditTextFoucus(){
        // Records that focus was cleared here, so the flag stays true after the first call.
        lt_sendtioic_content?.clearFocus()
        clearedlt_sendtioic_contentFoucus = true
    }

    fun hidenEmojiInputLayout(){
        send_topic_foot_layout.visibility = View.GONE
    }

    /**
     * regex matches a face name such as "lt_emoji_12" (one to three digits); regexHead is the
     * prefix the second pass strips.
     */
    val regex: String = "lt_emoji_[0-9]{1,3}"
    val regexHead: String = "lt_"

    fun addFaceTagToStr(needReplaceStr: String): String {
        // Two passes over a copy of the text. The first wraps each face name in [# and #], adding
        // 4 characters per match, so offset grows by 4 to keep later matches, which are found in
        // the original string, aligned. The second deletes every "lt_" found, 3 characters each,
        // so offset drops by 3. For example, "hi lt_emoji_12" becomes "hi [#lt_emoji_12#]" and
        // then "hi [#emoji_12#]". Empty input comes back unchanged.
        val resStringBuf = StringBuffer(needReplaceStr)
        if (!TextUtils.isEmpty(needReplaceStr)) {
            val p = Pattern.compile(regex)
            val m = p.matcher(needReplaceStr)
            var offset = 0
            while (m.find()) {
                val regx = "[#" + resStringBuf.substring(m.start() + offset, m.end() + offset) + "#]"
                resStringBuf.replace(m.start() + offset, m.end() + offset, regx)
                offset += 4
            }
        }
        if (!TextUtils.isEmpty(resStringBuf)) {
            val p = Pattern.compile(regexHead)
            val m = p.matcher(resStringBuf.toString())
            var offset = 0
            while (m.find()) {
                val sub = resStringBuf.substring(m.start() + offset, m.end() + offset)
                val regx = sub.substring(3).toString()
                resStringBuf.replace(m.start() + offset, m.end() + offset, regx)
                offset -= 3
            }
        }
        return resStringBuf.toString()
    }
}
