/*
 * Shows a bottom-anchored dialog with an icon, two title lines and a two-column grid of items from
 * a PopWindowBean. onCreateDialog builds the window, initContentView fills the header and colours,
 * and initRecylerView sets up the grid. onStart then adds the dim and a bottom offset. Tapping a
 * grid item sends its position to the listener and closes the dialog. Only `data` survives
 * recreation, as JSON in the saved state; the listener does not.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.guide.R
import com.evdanix.guide.adapter.Style1Adapter
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.AppContextUtils
import com.evdanix.guide.utils.ImageUrlHelper
import com.evdanix.guide.utils.ParamConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

class PopWindowStyleSku<T : ItemTextInterface>(var data : PopWindowBean<T>? , var listener : OnItemSelectListener?) : DialogFragment() {

    /**
     * The no-argument constructor leaves both properties null. After recreation `data` comes back
     * from the saved state, but `listener` stays null, so item taps only dismiss.
     */
    constructor() : this(null,null)

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        if (savedInstanceState != null){
            // This reads back the JSON string that onSaveInstanceState stores under the same key.
            data = Gson().fromJson(savedInstanceState.getString("PopWindowBean"), PopWindowBeanTypeToken().type)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(data))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // `activity!!` throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_style_sku, null, false)
        initContentView(contentView)
        dialog.setContentView(contentView)
        initRecylerView(contentView)
        // Outside taps are ignored and BackKeyListener swallows Back, so the dialog closes only
        // through code such as the item click's dismiss().
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            window.setWindowAnimations(R.style.GuidePopAnimStyle)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setOnKeyListener(BackKeyListener())
        val params = dialog.window!!.attributes
        params.gravity = Gravity.BOTTOM
        // The width leaves a 30dp margin in total. For example, a 1080px screen at density 3 gives
        // 1080 − 90 = 990px.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
        dialog.window!!.attributes = params
        return dialog
    }

    private fun initContentView(contentView : View){
        contentView.findViewById<SimpleDraweeView>(R.id.sdv_img).setImageURI(ImageUrlHelper.getImageUrl(data?.icon))
        contentView.findViewById<TextView>(R.id.tv_cn_desc).text = data?.titleCn
        contentView.findViewById<TextView>(R.id.tv_en_desc).text = data?.titleEn
        // Each of these colours comes from ParamConfig. If parsing the configured or default
        // string throws, a fixed colour is used instead.
        try {
            contentView.findViewById<TextView>(R.id.tv_cn_desc).setTextColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorCardCn","#000")))
        }catch (e : Exception){
            contentView.findViewById<TextView>(R.id.tv_cn_desc).setTextColor(Color.parseColor("#000000"))
        }
        try {
            contentView.findViewById<TextView>(R.id.tv_en_desc).setTextColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorCardEn","#000")))
        }catch (e : Exception){
            contentView.findViewById<TextView>(R.id.tv_en_desc).setTextColor(Color.parseColor("#000000"))
        }
        // The cast requires the layout's background to be a GradientDrawable; any other drawable
        // throws ClassCastException.
        var bg = contentView.findViewById<LinearLayout>(R.id.sku_layout_background).background as GradientDrawable
        bg.cornerRadius = ConvertUtils.dp2px(25f).toFloat()
        try {
            bg.setColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorCardBackground","#ffffff")))
        }catch (e : Exception){
            bg.setColor(Color.parseColor("#ffffff"))

        }
        // This assigns back the same drawable that was changed in place above.
        contentView.findViewById<LinearLayout>(R.id.sku_layout_background).background = bg
    }

    private fun initRecylerView(contentView : View){
        val rvCategory = contentView.findViewById<RecyclerView>(R.id.rv_category)
        val spanCount = 2
        val layoutManager = GridLayoutManager(context , spanCount , RecyclerView.VERTICAL , false)
        rvCategory.layoutManager = layoutManager
        rvCategory.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (spanCount == 2) {
                    // With two spans, even positions sit in the left column and get a 10dp right
                    // gap, while odd positions get a 10dp left gap. That makes a 20dp gutter. For
                    // example, position 4 lands in the left column.
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.right = ConvertUtils.dp2px(10f)
                    } else {
                        outRect.left = ConvertUtils.dp2px(10f)
                    }
                }else{
                    outRect.right = ConvertUtils.dp2px(10f)
                    outRect.left = ConvertUtils.dp2px(10f)
                }
                // Every item gets 20dp below it, including the last row.
                outRect.bottom = ConvertUtils.dp2px(20f)
            }
        })

        // If `data` or its `datas` is null, no adapter is created and the grid stays empty.
        val adapter = data?.datas?.let { Style1Adapter(it) }
        adapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The listener is notified before dismiss() with the adapter position, which is
                // the index into `datas`.
                listener?.onItemSelected(position)
                dismiss()
            }
        })
        rvCategory.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateDialog, so the dialog exists here. These settings are applied
        // again on every start.
        val dialogWindow = (dialog!!).window
        val lp = dialogWindow!!.attributes
        lp.dimAmount = 0.2f
        // With bottom gravity, `y` pushes the window 15dp up from the screen's bottom edge.
        lp.y = ConvertUtils.dp2px(15f)
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
    }

    // Consumes the back key so the dialog cannot be dismissed with it
    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // The event action is not checked, so both the press and the release of Back are
            // consumed. Every other key returns false and keeps its default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }
            return false
        }
    }
}
