/*
 * Fetches a list of books for the current user and SKU, then shows them one at a time in a bottom
 * sheet. showDialog resets index, loads bookList through CourseApi and calls show once the list
 * arrives. onViewCreated wires the buttons and binds the book at index, and adapterData fills the
 * views for a single book. The next button advances index until the last entry, where it is hidden
 * and the close icon appears. Paging, purchase and dismissal each send an analytics event.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evdanix.ssx.app_ssx.BookPurchaseRouter
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.api2.CourseApi
import com.evdanix.ssx.lib_common.GlideLoader
import com.evdanix.ssx.lib_common.ssx.bean.NotifyBookBean
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.ssx.lib_common.utils.SkuUtils
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransform2
import com.evdanix.tool_core.utils.UrlUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import pay.clientZfb.PayParams

/**
 * description ：上新图书优惠弹窗推荐
 */

class HalfScreenBookNotifyFragment : BottomSheetDialogFragment() {
    /**
     * Position in bookList of the book on screen; showDialog resets it to 0 and it only grows
     * afterwards.
     */
    private var index = 0
    private val repo = CourseApi()
    /**
     * Replaced as a whole by each showDialog result; the click handlers and adapterData index into
     * it.
     */
    private val bookList = arrayListOf<NotifyBookBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ssx_fragment_book_half_screen_notify, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.0f) //去除遮罩背景
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds strike-through to the paint flags.
        requireView().findViewById<TextView>(R.id.tv_original_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        requireView().findViewById<TextView>(R.id.ssx_tv_next).setOnClickListener {
            // Moves on only while a later book exists. With 3 books, taps take index from 0 to 1
            // to 2; at 2, adapterData hides this button and shows the close icon. With an empty
            // list, 0 < -1 is false, so only the toast appears.
            if (index < bookList.size - 1) {
                MobclickAgent.onEvent(activity, "Book_next_button")
                adapterData(bookList[++index])
            } else {
                Toast.makeText(requireContext(), "暂时没有了~", Toast.LENGTH_SHORT).show()
            }
        }
        requireView().findViewById<ImageView>(R.id.ssx_iv_dialog_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.ssx_tv_jump2pay).setOnClickListener {
            MobclickAgent.onEvent(activity, "Book_confirm_purchase_button")
            // Opens the detail page of the book currently shown, without dismissing the sheet.
            BookPurchaseRouter.openBookDetail(activity, bookList[index].id.toString(), PayParams.EntranceType.other) }
        // With a single book, only the close icon is offered; otherwise next is shown and close
        // stays hidden until the last book. With an empty list none of this runs, and the views
        // keep their layout defaults.
        if (bookList.isNotEmpty()) {
            if (bookList.size == 1) {
                requireView().findViewById<TextView>(R.id.ssx_tv_next).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ssx_iv_dialog_close).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.ssx_tv_next).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ssx_iv_dialog_close).visibility = View.GONE
            }
            adapterData(bookList[index])
        }



    }

    private fun adapterData(bookBean: NotifyBookBean) {
        if (index == bookList.size - 1) {
            requireView().findViewById<TextView>(R.id.ssx_tv_next).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ssx_iv_dialog_close).visibility = View.VISIBLE
        }
        // Corners are rounded by 16dp converted to pixels, and a placeholder drawable shows if the
        // load fails. Memory and disk caching are both turned off, so the cover is fetched again
        // on each bind.
        val requestOptions: RequestOptions =
            RequestOptions.bitmapTransform(RoundedCornersTransform2(DensityUtils.dp2px(16f)))
                .error(R.drawable.ssx_forum_cat_pla)
        GlideLoader.with(requireContext())
            .load(UrlUtils.formatUrl(bookBean.coverUrl))
            .skipMemoryCache(true)
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(requireView().findViewById<ImageView>(R.id.ssx_iv_book_cover))
        requireView().findViewById<TextView>(R.id.ssx_tv_book_name).text = bookBean.title
        // Only promotionType 1 shows the flash tag, the struck-through original price and the
        // remaining-count line. Any other value hides them and leaves just the current price.
        if (bookBean.promotionType == 1) {
            requireView().findViewById<TextView>(R.id.ssx_tag_flash).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_original_price).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ssx_tv_residue_book).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_real_price).text =
                "¥${bookBean.price}"
            requireView().findViewById<TextView>(R.id.tv_original_price).text =
                "¥${bookBean.originalPrice}"
            requireView().findViewById<TextView>(R.id.ssx_tv_residue_book).text =
                "距离恢复原价：${bookBean.residueBook}套"
        } else {
            requireView().findViewById<TextView>(R.id.ssx_tag_flash).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ssx_tv_residue_book).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_real_price).text =
                "¥${bookBean.price}"
        }
    }

    /**
     * Logs the close event on every dismissal, whichever way the sheet is closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MobclickAgent.onEvent(activity, "Book_close_the_pop_up")
    }

    /**
     * index is reset before the request so the first book is shown. The dialog is shown from the
     * subscriber, so nothing appears until getNotifyBookList emits; each emission replaces
     * bookList and calls show again.
     */
    fun showDialog(context: Context, manager: FragmentManager, tag: String?) {
        index = 0
        repo.getNotifyBookList(LoginUserInfoHelper.getInstance().userId, SkuUtils.getSkuId(context))
            .subscribe {
                bookList.clear()
                bookList.addAll(it)
                show(manager, tag)
            }.isDisposed
    }

}
