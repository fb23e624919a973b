/*
 * Shows a bottom sheet that walks the user through suggested courses one at a time. From it the
 * user can claim a free course, open a paid course's details, or enter a purchased course's class.
 * fetchData fills the shared companion list from the network, optionally dropping courses whose
 * class type the user already holds, and show refuses to open while that list is empty. onResume
 * renders the item at index, first refreshing each course's purchased flag unless
 * purchasedFiltered is set. A direct claim goes through PayViewModel, whose payStatus observer
 * re-enables the buttons and updates the flag, and onDestroy empties the shared list, so fetchData
 * must run again before the next show.
 */
package com.android.duia.courses.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.R
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PayResult
import com.android.duia.courses.model.Result
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.uitls.CourseTracker
import com.android.duia.courses.uitls.CourseUtils
import com.android.duia.courses.uitls.PicUrlUtils
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.frame.FrameHelper
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * Instance state is only the shown position and the view model; the course list lives in the
 * companion object, so fetchData's result outlives each instance and is shared between instances.
 */
class HalfScreenNotifyFragment : BottomSheetDialogFragment() {

    /**
     * Position in suggestData of the course on screen; starts at 0 for each instance and only the
     * next button advances it, so every suggestData[index] lookup assumes the list holds at least
     * index + 1 items.
     */
    private var index = 0
    /**
     * Assigned in onViewCreated, so click handlers and the observer may use it but nothing that
     * runs earlier may.
     */
    private lateinit var payViewModel: PayViewModel

    /**
     * Told how fetchData ended: onSuccess2 after the list request returns, even when it carried no
     * course list, and onFailure after a request error, with the list emptied.
     */
    interface LoadCallback {
        fun onSuccess2()
        fun onFailure()
    }

    companion object {


        /**
         * Course list shared by every instance; fetchData fills it and onDestroy clears it, and
         * getSuggestData hands out this same list rather than a copy, so changes made through it
         * show up here.
         */
        private val suggestData = ArrayList<GoodsBean>()

        /**
         * When true, fetchData drops courses whose class type the user already holds and onResume
         * skips the purchased-flag refresh.
         */
        private var purchasedFiltered = false

        fun getSuggestData(): ArrayList<GoodsBean> {
            return suggestData
        }

        fun isPurchasedFiltered(): Boolean {
            return purchasedFiltered
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why the theme is set here and
        // not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_half_screen_notify, container)
    }

    override fun onStart() {
        super.onStart()
        val fragDialog = dialog
        // A zero dim amount keeps the screen behind the sheet at full brightness; the dialog
        // window exists by onStart, so the setting is applied here.
        fragDialog?.window?.setDimAmount(0f)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the claim request state belongs to this sheet instance.
        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        // The listeners and the payStatus observer need both the view and payViewModel, so they
        // are wired only after both exist.
        initAction()
    }

    /**
     * Reports which consult path was taken (free claim or pay) to receivers of
     * COURSE_CONSULT_ACTION; the type number travels in a nested Bundle under COURSE_BUNDLE_NAME,
     * and nothing is sent when the fragment has no context.
     */
    private fun sendConsultEvent(event: BroadCastEvent.CourseConsultEvent) {
        Intent("COURSE_CONSULT_ACTION").also {
            it.putExtra(
                "COURSE_BUNDLE_NAME",
                Bundle().also { bundle ->
                    bundle.putInt("COURSE_CONSULT_ACTION", event.type)
                }
            )
            context?.let { cx -> LocalBroadcastManager.getInstance(cx).sendBroadcast(it) }
        }


    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initAction() {
        // Next advances through suggestData; render hides this button on the last item, and a tap
        // at the end shows a no-more toast instead. The tracking event fires on every tap, whether
        // or not the index moved.
        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).setOnClickListener {
            if (index < suggestData.size - 1) {
                index += 1

                render(suggestData[index])
            } else {
                Toast.makeText(requireContext(), "暂时没有了~", Toast.LENGTH_SHORT).show()
            }
            CourseTracker.trackEvent(context, "Course_next_button")
        }
        view!!.findViewById<ImageView>(R.id.ssx_course_iv_dialog_close).setOnClickListener {
            dismiss()
        }


        // Main action, chosen per course: enter class if purchased, claim directly if the course
        // qualifies as free, otherwise ask for its detail page by broadcast.
        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay)
            .setOnClickListener {
                // Reads the flag that onResume refreshed or that the payStatus observer set after
                // a successful claim.
                if (suggestData[index].purchased) {
                    // 已购买，跳转到进班学习
                    go2ClassStudy(suggestData[index])
                    dismiss()

                    CourseTracker.trackEvent(context, "Start_lesson_button")
                } else {

                    // Tracked before the checks, so the event fires even when a claim already in
                    // flight causes the tap to be ignored.
                    CourseTracker.trackEvent(context, "Course_confirm_purchase_button")
                    // All four must hold for a direct claim: charge 0, activity type 7, start time
                    // already past and activity status 2; for example, a course with charge 0
                    // whose startDate lies in the future goes to the detail page instead.
                    if (suggestData[index].charge == 0 &&
                        suggestData[index].activityType == 7 &&
                        suggestData[index].startDate < System.currentTimeMillis() &&
                        suggestData[index].activityStatus == 2
                    ) {
                        // 直接购买

                        if (payViewModel.getDisposable() == null) {
                            // No request made yet; both buttons are disabled so index cannot move
                            // while the claim runs, because the payStatus observer marks
                            // suggestData[index] as purchased when it finishes.
                            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled =
                                false
                            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled =
                                false
                            payViewModel.payDirectly(suggestData[index].id)
                            sendConsultEvent(BroadCastEvent.CourseConsultEvent.HALF_FREE)

                        } else {
                            // A request exists; a new claim starts only once the previous one is
                            // disposed, otherwise the tap does nothing.
                            if (payViewModel.getDisposable()!!.isDisposed) {
                                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled =
                                    false
                                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled =
                                    false
                                payViewModel.payDirectly(suggestData[index].id)
                                sendConsultEvent(BroadCastEvent.CourseConsultEvent.HALF_FREE)

                            }
                        }
                    } else {
                        // Not claimable directly, so the receiver of COURSE_ACTION is asked to
                        // open this course's detail page.
                        Intent("COURSE_ACTION").apply {
                            // 跳转至课程详情
                            putExtra(
                                "COURSE_BUNDLE_NAME",
                                Bundle().also {
                                    // The bundle carries the course id, a true COURSE_TYPE flag
                                    // and the PAY_DETAIL event type for the receiver to act on.
                                    it.putInt(
                                        "COURSE_JUMP_DETAIL",
                                        suggestData[index].id
                                    )
                                    it.putBoolean(
                                        "COURSE_TYPE",
                                        true
                                    )

                                    it.putInt(
                                        "COURSE_EVENT_TYPE",
                                        BroadCastEvent.CourseEventType.PAY_DETAIL.type
                                    )
                                }
                            )
                            context?.let { cx -> LocalBroadcastManager.getInstance(cx).sendBroadcast(this) }

                        }

                        sendConsultEvent(BroadCastEvent.CourseConsultEvent.HALF_PAY)
                    }
                }
            }

        // Bound to the view lifecycle; every result, success or failure, re-enables both buttons
        // that were disabled when the claim started.
        payViewModel.payStatus.observe(viewLifecycleOwner, Observer<PayResult> {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled =
                true
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled = true

            when (it.result) {
                Result.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    // This is the claimed course, because index could not change while the buttons
                    // were disabled; the next tap on the action button then takes the purchased
                    // path.
                    suggestData[index].purchased = true
                    view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                        "进班学习"

                }
                else -> {
                    // On failure the toast shows the message carried in the result.
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()

                }
            }

        })
    }


    /**
     * Fills every field of the sheet from one course; called on resume and after each next tap. It
     * only ever hides the next button, and only onResume makes it visible again.
     */
    private fun render(data: GoodsBean) {

        // On the last item there is nowhere to go, so the close icon replaces the next button.
        if (index == suggestData.size - 1) {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).visibility =
                View.GONE
            view!!.findViewById<ImageView>(R.id.ssx_course_iv_dialog_close).visibility =
                View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_center_title).text =
            "《${data.name}》"


        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_title).text =
            data.name


        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_subscribe_num).text =
            "${data.respStuNum} 人购买"

        // Whole prices drop the fraction: a costPrice of 99.0 shows as ¥99, while 99.5 shows as
        // ¥99.5. This view shows costPrice.
        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_price_real).text =
            if ((data.costPrice - data.costPrice.toInt()) == 0F) "¥${data.costPrice.toInt()}" else "¥${data.costPrice}"

        // Same formatting for realPrice, which goes into the struck-through price view below.
        val price =
            if ((data.realPrice - data.realPrice.toInt()) == 0F) "¥${data.realPrice.toInt()}" else "¥${data.realPrice}"


        val spanBuilder = SpannableStringBuilder(price)
        val deleteLine = StrikethroughSpan()


        // The struck-through price is shown only when the two prices differ.
        if (data.costPrice == data.realPrice) {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_price).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_price).visibility =
                View.VISIBLE
        }
        // The label picks the free wording by costPrice, while the click handler decides the free
        // path by charge, activity type, start date and status.
        if (data.purchased) {

            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                "进班学习"

        } else {
            if (!data.purchased) {
                if (data.costPrice == 0F) {
                    view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                        "免费领取"

                } else {
                    view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text =
                        "查看详情"

                }
            }
        }


        // The strikethrough covers the whole price string, from 0 to its length.
        spanBuilder.setSpan(
            deleteLine, 0, price.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_price).text = spanBuilder

        // Before class start, the line gives the period and date, each zero-padded to two digits:
        // enrollNum 3 and a start in month 3 on day 5 give 第03期即将开课，03月05日. After the start it
        // reads as in progress.
        if (System.currentTimeMillis() < data.classStart) {
            Calendar.getInstance().let {
                it.time = Date(data.classStart)

                // 第几期即将开课，XX月XX日

                val periods =
                    if (data.enrollNum < 10) "0${data.enrollNum}" else "${data.enrollNum}"

                // Calendar.MONTH counts from 0, hence the + 1 before padding.
                val month =
                    if ((it.get(Calendar.MONTH) + 1) < 10) "0${it.get(Calendar.MONTH) + 1}" else "${it.get(
                        Calendar.MONTH
                    ) + 1}"
                val day =
                    if (it.get(Calendar.DAY_OF_MONTH) < 10) "0${it.get(Calendar.DAY_OF_MONTH)}" else "${it.get(
                        Calendar.DAY_OF_MONTH
                    )}"

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_status).text =
                    "第${periods}期即将开课，${month}月${day}日"
            }
        } else {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_status).text =
                "课程进行中"
        }

        // A null teacher list is replaced in place with an empty one, so the when below, and later
        // renders, see size 0.
        if (data.teacherList == null) data.teacherList = ArrayList()
        // Up to three teachers are shown; slots beyond the list size are hidden, and when there
        // are more than three only the first three appear. A null nickname falls back to the
        // default name.
        when (data.teacherList.size) {
            0 -> {
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).visibility =
                    View.GONE
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name1).visibility =
                    View.GONE

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name2).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar1).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar2).visibility =
                    View.GONE

            }
            1 -> {

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).text =
                    data.teacherList[0].nickName ?: "示例学堂老师"

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).visibility =
                    View.VISIBLE
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name1).visibility =
                    View.GONE

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name2).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).visibility =
                    View.VISIBLE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar1).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar2).visibility =
                    View.GONE

                // Each avatar URL goes through PicUrlUtils.handle before it is loaded.
                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).setImageURI(
                    PicUrlUtils.handle(data.teacherList[0].smallImg)
                )

            }
            2 -> {
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).text =
                    data.teacherList[0].nickName ?: "示例学堂老师"
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name1).text =
                    data.teacherList[1].nickName ?: "示例学堂老师"

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).visibility =
                    View.VISIBLE
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name1).visibility =
                    View.VISIBLE
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name2).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).visibility =
                    View.VISIBLE
                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar1).visibility =
                    View.VISIBLE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar2).visibility =
                    View.GONE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).setImageURI(
                    PicUrlUtils.handle(data.teacherList[0].smallImg)
                )
                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar1).setImageURI(
                    PicUrlUtils.handle(data.teacherList[1].smallImg)
                )

            }
            else -> {
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).text =
                    data.teacherList[0].nickName ?: "示例学堂老师"
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name1).text =
                    data.teacherList[1].nickName ?: "示例学堂老师"
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name2).text =
                    data.teacherList[2].nickName ?: "示例学堂老师"

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name).visibility =
                    View.VISIBLE
                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name1).visibility =
                    View.VISIBLE

                view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_teacher_name2).visibility =
                    View.VISIBLE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).visibility =
                    View.VISIBLE
                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar1).visibility =
                    View.VISIBLE
                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar2).visibility =
                    View.VISIBLE

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar).setImageURI(
                    PicUrlUtils.handle(data.teacherList[0].smallImg)
                )
                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar1).setImageURI(
                    PicUrlUtils.handle(data.teacherList[1].smallImg)
                )

                view!!.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_dialog_teacher_avatar2).setImageURI(
                    PicUrlUtils.handle(data.teacherList[2].smallImg)
                )
            }
        }


    }

    /**
     * Runs on every resume: the next or close control is chosen by list size, then the current
     * item is rendered. A one-item list shows only close, and render applies the same last-item
     * rule for longer lists.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()

        if (suggestData.size == 1) {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).visibility =
                View.GONE
            view!!.findViewById<ImageView>(R.id.ssx_course_iv_dialog_close).visibility =
                View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).visibility =
                View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ssx_course_iv_dialog_close).visibility =
                View.GONE
        }

        if (purchasedFiltered) {

            render(suggestData[index])
        } else {

            // Rendering waits for the class list request; success, exception and error all end in
            // render, so the sheet is filled even when the refresh fails, with the flags left as
            // they were.
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onSuccess(t: Any?) {
                    val purchased = AiClassFrameHelper.getClassList()
                    if (purchased != null) {
                        // Only classes with courseType 1 count as purchased.
                        val subscribedClassTypeId =
                            purchased.filter { e -> e.courseType == 1 }
                                .map { f -> f.classTypeId }
                                .toSet()
                        // Every course's flag is overwritten, set true only when its class type is
                        // in the set.
                        suggestData.forEach {
                            it.purchased = subscribedClassTypeId.contains(it.classTypeId)
                        }
                    }
                    render(suggestData[index])

                }

                override fun onException(e: BaseModel<Any>?) {
                    render(suggestData[index])
                }

                override fun onError(e: Throwable?) {
                    render(suggestData[index])
                }


            })
        }

    }

    /**
     * Loads the suggestion list into suggestData and reports through callback; wait for onSuccess2
     * before calling show, because show does nothing on an empty list. With purchasedFiltered, the
     * user's class types are fetched first, and any failure there falls back to an unfiltered
     * load.
     */
    fun fetchData(callback: LoadCallback? = null) {
        when (purchasedFiltered) {
            true -> {
                AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                    override fun onSuccess(t: Any?) {
                        val purchased = AiClassFrameHelper.getClassList()
                        if (purchased != null) {
                            val purchasedKeys =
                                purchased.filter { e -> e.courseType == 1 }
                                    .map { f -> f.classTypeId }
                                    .toSet()
                            // Only courseType 1 classes go into the set, matching the onResume
                            // refresh.
                            getSpecialClasses(purchasedKeys, callback)
                        } else {

                            // No class list came back, so the load runs without a set and keeps
                            // every course.
                            getSpecialClasses(callback = callback)
                        }
                    }

                    override fun onException(e: BaseModel<Any>?) {
                        getSpecialClasses(callback = callback)
                    }

                    override fun onError(e: Throwable?) {
                        getSpecialClasses(callback = callback)
                    }


                })

            }
            false -> {
                getSpecialClasses(callback = callback)
            }
            else -> {}
        }
    }


    /**
     * @param set 用户已购买的班型 id，用于过滤推荐课程
     */
    private fun getSpecialClasses(
        set: Set<Int>? = null,
        callback: LoadCallback? = null
    ) {

        // Requests goods of type 1 for the selected id on an IO thread; the result is handled on
        // the main thread, where the views read suggestData.
        CourseHelper.makeRequest().getGoodsListByType(FrameHelper.getSelectedId(context).toInt(), 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A response without resInfo leaves the previous list untouched but still reports
                // success.
                it.resInfo?.let { it1 ->
                    suggestData.clear()

                    when (purchasedFiltered) {
                        true -> {
                            // A course is kept when the set is null or empty, or does not hold its
                            // class type; for example, with the set {5}, a course of class type 5
                            // is dropped and one of type 6 is kept.
                            suggestData.addAll(it1.filter { iterm ->
                                (set == null || set.isEmpty()).or(set?.contains(iterm.classTypeId) != true)
                            })
                        }

                        false -> {
                            suggestData.addAll(it1)
                        }

                    }
                }
                callback?.onSuccess2()


            }, {
                // On error the list is emptied, so a following show is refused.
                suggestData.clear()
                callback?.onFailure()

            }).isDisposed
    }


    override fun onDestroy() {
        super.onDestroy()
        // The shared list is emptied when this instance goes away, so show stays refused until
        // fetchData refills it.
        suggestData.clear()
    }

    /**
     * 数据为空不展示弹窗
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // This also keeps render's suggestData[index] lookups from ever running on an empty list.
        if (suggestData.isNotEmpty())
            super.show(manager, tag)
    }

    /**
     * Dismisses the sheet and refreshes the class list. If a class matches this course's class
     * type, it opens the first such class, broadcasts COURSE_GO_STUDY_ACTION and schedules a
     * delayed app broadcast; otherwise nothing more happens.
     */
    private fun go2ClassStudy(data: GoodsBean) {
        // 进班学习

        dismiss()
        context?.let { ctx ->
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onSuccess(t: Any?) {
                    // Unlike the purchased checks elsewhere, every class in the list counts here,
                    // whatever its courseType.
                    AiClassFrameHelper.getClassList()?.let { list ->
                        val set = list.map { e -> e.classTypeId }.toSet()
                        if (set.contains(data.classTypeId)) {
                            AiClassFrameHelper.jumpAiClassActivity(ctx, list.first { e -> e.classTypeId == data.classTypeId })

                            Intent("COURSE_GO_STUDY_ACTION").also {
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                                    it
                                )
                            }
                            // The delay is read from a string resource and parsed as a Long, so
                            // that resource must hold digits only. The sheet is dismissed by now:
                            // the context taken before is used.
                            CourseUtils.sendBroadCastToApp(
                                ctx,
                                ctx.resources.getString(R.string.post_delay_millisecond_lp).toLong(),
                                "COURSE_STUDY_IN_CLASS_LP_ACTION"
                            )
                        }
                    }
                }

                // Failures are ignored: the sheet is already dismissed and no message is shown.
                override fun onException(e: BaseModel<Any>?) {
                }

                override fun onError(e: Throwable?) {
                }
            })

        }
    }

    /**
     * Every dismissal, whether from the close icon or on the way into class, is tracked as a close
     * event.
     */
    override fun dismiss() {
        super.dismiss()
        CourseTracker.trackEvent(context, "Course_close_the_pop_up")
    }
}
