/*
 * A bottom dialog lists a guide pop's options in one column under its icon and its Chinese and
 * English titles; tapping an option hands its position to the listener and dismisses the dialog.
 * The main constructor takes the pop's data and the listener. The empty constructor lets the
 * fragment system recreate the dialog; both are then null, and the ?. calls leave the dialog with
 * no adapter and so no options.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.guide.R
import com.evdanix.guide.adapter.Style1Adapter
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.ImageUrlHelper
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The first question of the guide: a bottom dialog with the options in one column. Tapping one reports its position
 * and closes the dialog; the back key and outside touches leave it open.
 */
class PopWindowStyleFirst<T : ItemTextInterface>(var data: PopWindowBean<T>?, var listener: OnItemSelectListener?) : DialogFragment() {

    constructor() : this(null, null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_style_sku, null, false)
        // A null or empty icon gives an empty address; a bare path is put on the picture host.
        contentView.findViewById<SimpleDraweeView>(R.id.sdv_img).setImageURI(ImageUrlHelper.getImageUrl(data?.icon))
        contentView.findViewById<TextView>(R.id.tv_cn_desc).text = data?.titleCn
        contentView.findViewById<TextView>(R.id.tv_en_desc).text = data?.titleEn
        val rvCategory = contentView.findViewById<RecyclerView>(R.id.rv_category)
        rvCategory.layoutManager = LinearLayoutManager(context)
        val adapter = data?.datas?.let { Style1Adapter(it) }
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The listener hears the pick first, then the dialog closes.
                listener?.onItemSelected(position)
                dismiss()
            }
        })
        rvCategory.adapter = adapter
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(BackKeyListener())
        dialog.window?.apply {
            setWindowAnimations(R.style.GuidePopAnimStyle)
            // A transparent window background lets the layout's own shape show at the window's
            // edges.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                // The width is the screen width less 30 dp, e.g. 1080 − 90 = 990 px on a screen of
                // density 3.
                width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
            }
        }
        return dialog
    }
}
