/*
 * Shows a single poster notice as a borderless, untitled dialog whose image comes either from a
 * Bitmap handed in through setBitmap or from a URL loaded with Glide. The poster data arrives
 * through the arguments Bundle, either as a notice list (only its first element is used) or as one
 * PosterBean; the list wins when both keys are present. onViewCreated resolves the bean, the image
 * and the click handlers. Tapping the image records a statistic and routes by the bean's type.
 * Every dismissal appends the shown id to the shared PosterNoticeHelper.noticeIds list, saves it
 * as JSON and then calls disMissListener.
 */
package com.evdanix.posters.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.library.duia_utils.SpUtils
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.posters.utils.PosterNoticeHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.google.gson.Gson

class PosterNoticeFragmentDialog : DialogFragment() {

    private var mNoticeList: List<PosterBean>? = null
    private var mPosterBean: PosterBean? = null
    private var mPosterBitmap: Bitmap? = null
    /**
     * Stays -1 when the arguments hold neither key; onDismiss stores whatever value it has at that
     * point.
     */
    private var noticeId: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature is requested here, before the dialog's content view is set, because
        // Window.requestFeature fails once content exists.
        dialog!!.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.fragment_notice_dialog, container)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog is shown, so the animation style is applied in
        // onStart rather than in onCreateView.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys are checked in order, so a Bundle carrying "notice_list_data" never reads
        // "poster_bean".
        arguments?.let {
            if (it.containsKey("notice_list_data")) {
                mNoticeList =
                    it.getSerializable("notice_list_data") as List<PosterBean>
            } else if (it.containsKey("poster_bean")) {
                mPosterBean = it.getSerializable("poster_bean") as PosterBean
            }
        }
        // An empty notice list falls through to the single bean; with neither source, imgUrl is ""
        // and noticeId keeps -1.
        val imgUrl = if (mNoticeList != null && mNoticeList!!.isNotEmpty()) {
            val bean = mNoticeList!![0]
            noticeId = bean.id
            UrlUtils.getPicUrl(bean.imgUrl)
        } else if (mPosterBean != null) {
            mPosterBean?.let {
                noticeId = it.id
                UrlUtils.getPicUrl(it.imgUrl)
            }
            ?: ""
        } else {
            ""
        }
        // A Bitmap supplied up front skips the network load entirely and is shown at its own size,
        // with no 2/3 scaling.
        if (mPosterBitmap != null) {
            requireView().findViewById<ImageView>(R.id.iv_notice_ad)
                ?.setImageBitmap(mPosterBitmap)
        } else {
            val maxWidth = StringUtils2.getScreenWidth()
            Glide.with(requireContext()).asBitmap().load(imgUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The image is scaled to two thirds of the screen width while keeping its
                        // aspect ratio; for example, a 1080 px screen and a 600x900 resource give
                        // width 720 and height 900*720/600 = 1080.
                        val width = maxWidth * 2 / 3
                        val height = resource.height * width / resource.width
                        val bitmap = zoomImg(resource, width, height)
                        // the dialog may already be closed when the image arrives
                        this@PosterNoticeFragmentDialog.view?.findViewById<ImageView>(R.id.iv_notice_ad)
                            ?.setImageBitmap(bitmap)
                    }
                })
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_notice_ad)?.setOnClickListener {
            // The bean is resolved again with the same priority as imgUrl, so the click acts on
            // the same poster that was displayed.
            val bean: PosterBean? = if (mNoticeList != null && mNoticeList!!.isNotEmpty()) {
                mNoticeList!![0]
            } else if (mPosterBean != null) {
                mPosterBean
            } else {
                null
            }
            bean?.let { item ->
                PosterManager.posterNoticeStatistics(requireContext(), item.id, 2)
                when (item.type) {
                    1 -> PosterManager.onPosterClick(requireContext(), item)
                    2 -> {
                        // Type 2 picks PosterAgentWebActivity only for jumpType 22 and
                        // PosterWebActivity otherwise; the dialog is dismissed in every case after
                        // routing.
                        if (item.jumpType == 22) {
                            PosterAgentWebActivity.startPosterPage(requireContext(), item)
                        } else PosterWebActivity.start(requireContext(), item)
                    }
                }
            }
            dismiss()
        }
    }

    /**
     * Builds a scaled copy via a Matrix with separate x and y factors; with the 600x900 to
     * 720x1080 example both factors are 1.2, so the picture is not distorted.
     */
    fun zoomImg(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap? { // 获得图片的宽高
        val width = bm.width
        val height = bm.height // 设置想要的大小
        val newWidth = newWidth
        val newHeight = newHeight // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }

    /**
     * Set by the caller and invoked last in onDismiss, after the id list has been saved.
     */
    var disMissListener: (() -> Unit)? = null

    /**
     * Returns this so the call can be chained onto a factory; the Bitmap is held only in this
     * field, not in the arguments Bundle.
     */
    fun setBitmap(bitmap: Bitmap): PosterNoticeFragmentDialog {
        mPosterBitmap = bitmap
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Once the list has more than ten entries, one oldest id is dropped before appending, so
        // it settles at eleven; for example, 11 entries become 10 and then 11 again.
        val list = PosterNoticeHelper.noticeIds
        if (list.isEmpty()) {
            list.add(noticeId)
        } else {
            if (list.size > 10) {
                list.removeAt(0)
            }
            list.add(noticeId)
        }
        // The whole shared list is written back as JSON under "duia_poster_notice" on every
        // dismissal.
        SpUtils.put(context, "duia_poster_notice", Gson().toJson(PosterNoticeHelper.noticeIds))
        disMissListener?.invoke()
    }

    companion object {
        fun newInstance(posterBean: PosterBean): PosterNoticeFragmentDialog {
            val bundle = Bundle()
            bundle.putSerializable("poster_bean", posterBean)
            return PosterNoticeFragmentDialog().apply {
                arguments = bundle
            }
        }

        /**
         * Same Bundle as newInstance, plus the preloaded Bitmap, so onViewCreated shows it without
         * going through Glide.
         */
        fun newInstanceWithBitmap(
            bitmap: Bitmap,
            posterBean: PosterBean
        ): PosterNoticeFragmentDialog {
            val bundle = Bundle()
            bundle.putSerializable("poster_bean", posterBean)
            return PosterNoticeFragmentDialog().apply {
                setBitmap(bitmap)
                arguments = bundle
            }
        }
    }
}
