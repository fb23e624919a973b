/*
 * Shows a bottom-sheet dialog for one pushed post, read from the serializable
 * ThreeInOneDYScreenPushBean that newInstance() stores under the "dy_screen_push_bean" argument.
 * onViewCreated() binds the avatar, name, relative time and view count. It then inflates one of
 * two ViewStub layouts, depending on isReplyOrTopic and whether the post has images. Tapping the
 * content records an analytics event, sends a local broadcast carrying the post id and type, and
 * dismisses. Both dismissal paths reset BroadCastEvent.showing to false, so the flag is cleared
 * however the dialog closes.
 */
package com.evdanix.three_in_one.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.three_in_one.R
import com.evdanix.three_in_one.model.BroadCastEvent
import com.evdanix.three_in_one.model.ThreeInOneDYScreenPushBean
import com.evdanix.three_in_one.utils.ImageUrlHelper
import com.evdanix.three_in_one.utils.ThreeInOneSpUtils
import com.evdanix.tool_core.utils.DateUtils
import com.evdanix.tool_core.utils.StringUtils2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.umeng.analytics.MobclickAgent

/**
 * 抖音 底部dialog
 */
class ThreeInOneDYBottomDialog: BottomSheetDialogFragment() {

    /**
     * Durations in seconds, compared against the elapsed time in
     * getDescriptionTimeFromTimestamp().
     */
    private val DAY = 60 * 60 * 24
    private val HOUR = 60 * 60
    private val MINUTE = 60

    /**
     * Stays null if the argument is missing; the bindings then show empty values and the
     * isReplyOrTopic branch matches nothing.
     */
    private var mScreenPushBean: ThreeInOneDYScreenPushBean? = null
    /**
     * Cached inflated stubs: a ViewStub can be inflated only once, so the null checks prevent a
     * second inflate().
     */
    private var contentWithImageView:View? = null
    private var contentWithoutImageView:View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which calling it in onCreate satisfies.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        if (arguments != null && arguments.containsKey("dy_screen_push_bean")){
                mScreenPushBean = arguments.getSerializable("dy_screen_push_bean") as ThreeInOneDYScreenPushBean
        }

        //头像
        val headerOptions = RequestOptions.bitmapTransform(CircleCrop())
            .circleCrop()
            .placeholder(R.drawable.three_in_one_ic_dy_avatar_placeholder)
            .error(R.drawable.three_in_one_ic_dy_avatar_failure)
        // The avatar skips the memory cache but keeps every variant on disk, so each showing
        // reloads it from disk rather than from memory.
        Glide.with(requireContext())
            .load(ImageUrlHelper.getImageUrl(mScreenPushBean?.user?.picUrl))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(headerOptions)
            .into(requireView().findViewById(R.id.iv_author_avatar))
            //昵称
            requireView().findViewById<TextView>(R.id.iv_author_user_name).text = mScreenPushBean?.user?.username

            // 关闭按钮
            requireView().findViewById<ImageView>(R.id.iv_form_post_close).setOnClickListener {
                dismiss()
            }

            // 点击弹层
            requireView().findViewById<ConstraintLayout>(R.id.ssx_cl_dialog_content).setOnClickListener {
                //点击条目弹层 事件统计
                mScreenPushBean?.run {
                    // The event id depends on the type: 1 gives "ticket-up" and 2 gives
                    // "ticket-qa"; any other value records nothing but still broadcasts.
                    when(isReplyOrTopic) {
                        1 -> MobclickAgent.onEvent(context, "ticket-up")
                        2 -> MobclickAgent.onEvent(context, "ticket-qa")
                    }
                    // Receivers registered with LocalBroadcastManager for this action find the
                    // post id and type nested in a Bundle under "THREE_IN_ONE_BUNDLE_NAME", not as
                    // direct extras.
                    val intent = Intent("THREE_IN_ONE_HALF_SCREEN_PUSH_JUMP")
                    val bundle = Bundle()
                    bundle.putLong("THREE_IN_ONE_FORM_POST_ID", this.id)
                    bundle.putInt("THREE_IN_ONE_FORM_POST_IS_REPLY_OR_TOPIC", this.isReplyOrTopic)
                    intent.putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle)
                    requireContext().let {
                        LocalBroadcastManager.getInstance(it)
                            .sendBroadcast(intent)
                    }
                }
                // Outside the run block, so a tap closes the dialog even when the bean is null.
                dismiss()
            }

            //时间
            requireView().findViewById<TextView>(R.id.tv_form_post_time).let {
                it.text=getDescriptionTimeFromTimestamp(mScreenPushBean?.createTime)
            }

            //几人浏览
            requireView().findViewById<TextView>(R.id.tv_form_post_view_num).let {
                it.text= ThreeInOneSpUtils.formatNumberToW(mScreenPushBean?.viewNum)
            }
        // Type 1 with at least one image uses the image layout; type 1 without images and type 2
        // both use the text layout; null or other values inflate neither stub.
        when(mScreenPushBean?.isReplyOrTopic) {
            1 -> {
                //分享 or 讨论的按钮
                requireView().findViewById<TextView>(R.id.tv_form_post_button).text = ""
                // Type 1 requires a non-null imgs list.
                val images = mScreenPushBean!!.imgs!!
                if (images.size > 0) {
                    if (contentWithImageView == null){
                        contentWithImageView = requireView().findViewById<ViewStub>(R.id.vs_dy_dialog_content_with_image).inflate()
                    }
                    contentWithImageView?.visibility= View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tv_form_post_title).let {
                            it.text= mScreenPushBean?.title
                        }
                    // 讨论的图片
                    val rc = RoundedCorners(StringUtils2.dp2px(8.0f))
                    val requestOptions = RequestOptions()
                        .transform(rc)
                        .placeholder(R.drawable.three_in_one_ic_form_post_image_placeholder)
                        .error(R.drawable.three_in_one_ic_form_post_image_failure)

                    // Only the first image of the list is loaded.
                    Glide.with(requireContext())
                        .load(ImageUrlHelper.getImageUrl(mScreenPushBean?.imgs?.get(0)))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(requestOptions)
                        .into(requireView().findViewById(R.id.iv_form_post_image))
                }else{
                    //没有 图片显示 文字
                    initContentWithoutImage()
                }
            }
            2->{
                //问答的按钮
                requireView().findViewById<TextView>(R.id.tv_form_post_button).text = ""
                //没有 图片显示 文字
                initContentWithoutImage()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //去掉背景变暗
        dialog?.window?.setDimAmount(0.0f)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // Covers closes that go through the dialog rather than the fragment's dismiss(), so the
        // flag is cleared and the fragment is dismissed as well.
        dialog?.setOnDismissListener { dialog1: DialogInterface? ->
            BroadCastEvent.showing = false
            //关闭弹窗
            dismiss()

        }
    }

    /**
     * Overridden so that programmatic dismissals clear the showing flag too.
     */
    override fun dismiss() {
        super.dismiss()
        //业务类 事件标记
        BroadCastEvent.showing = false
    }

    /**
     * Shared by type-2 posts and by type-1 posts without images.
     */
    private fun initContentWithoutImage() {
        if (contentWithoutImageView == null) {
            contentWithoutImageView = requireView().findViewById<ViewStub>(R.id.vs_dy_dialog_content_without_image).inflate()
        }
        contentWithoutImageView?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_form_post_no_image_title).let {
            it.text = mScreenPushBean?.title
        }

        requireView().findViewById<TextView>(R.id.tv_form_post_content).let {
            it.text = mScreenPushBean?.content
        }
    }

    private fun getDescriptionTimeFromTimestamp(timestamp: Long?): String {
        if (timestamp == null){
            return ""
        }
        // Elapsed milliseconds, converted on the next line to whole seconds by integer division.
        var currentTime = System.currentTimeMillis() - timestamp

        currentTime /= 1000
        var timeStr = ""
        // Example: 3 days ago is 259200 s, above DAY (86400) but not above 7 days, so the result
        // is "3"; 90 s is not above 2 minutes, so the string stays empty.
        if (currentTime > DAY * 7) { // 一周前
            // Anything older than a week shows the calendar date instead of a count.
            timeStr = DateUtils.getFormatDate(
                timestamp, "yyyy-MM-dd"
            )
        } else if (currentTime > DAY) // 一天前
        {
            timeStr = (currentTime / DAY).toString() + ""
        } else if (currentTime > HOUR) // 60分钟前
        {
            timeStr = (currentTime / HOUR).toString() + ""
        } else if (currentTime > MINUTE * 2) // 2分钟前
        {
            timeStr = (currentTime / MINUTE).toString() + ""
        }
        return timeStr
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_three_in_one_dy_bottom_dialog, container)
    }

    companion object {
        /**
         * Passing the bean through arguments rather than the constructor lets the fragment
         * framework restore it when the fragment is recreated.
         */
        fun newInstance(screenPushBean: ThreeInOneDYScreenPushBean): ThreeInOneDYBottomDialog {
            val bundle = Bundle().apply {
                putSerializable("dy_screen_push_bean", screenPushBean)
            }
            return ThreeInOneDYBottomDialog().apply {
                arguments = bundle
            }
        }
    }
}
