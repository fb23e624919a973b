/*
 * Shows a bottom-anchored dialog that displays three region texts from the bean's first three
 * options and lets the user switch into a wheel area picker to change them. The bean is written to
 * JSON in onSaveInstanceState and read back in onCreate, so it survives fragment recreation.
 * onCreateDialog builds and styles the window, then calls initContentView to wire two click
 * handlers that share the edit fields. The edit icon opens the picker. The confirm button either
 * closes the picker and remembers its values or, when the picker is hidden, reports the three
 * values to the listener and dismisses.
 */
package com.evdanix.guide.popwindow

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.ImageUrlHelper
import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

class PopWindowStyleAddress(
    var data: PopWindowBean<GuideInfoBean.GuidePopOptionBean>? = null,
    var listener: OnPopClickListener? = null
) : DialogFragment() {

    /**
     * These hold the last values confirmed from the picker. An empty editProvice means nothing has
     * been confirmed yet, and the edit handler then falls back to the bean's texts.
     */
    var editProvice = ""
    var editCity = ""
    var editArea = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation, the JSON saved under "PopWindowBean" replaces data. On first creation,
        // the constructor value is kept.
        data = if (savedInstanceState != null) {
            // A TypeToken subclass is needed because the generic argument is erased at runtime,
            // and Gson would otherwise build plain maps for the options.
            val type = PopWindowBeanTypeToken().type
            Gson().fromJson<PopWindowBean<GuideInfoBean.GuidePopOptionBean>>(
                savedInstanceState.getString("PopWindowBean"),
                type)
        } else {
            data
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(data))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment is not attached to an activity.
        val dialog = Dialog(activity!!,R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_style_address,null,false)
        dialog.setContentView(contentView)
        initContentView(contentView)
        dialog.setCanceledOnTouchOutside(false) // 外部是否可点击
        val dialogWindow = dialog.window
        // 设置dialog的动画
        dialogWindow?.setWindowAnimations(R.style.GuidePopAnimStyle)
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.BOTTOM
        // Width is the screen width minus 30dp. For example, a 1080px screen at density 3 gives
        // 1080 - 90 = 990px.
        lp.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f))
        dialogWindow.attributes = lp
        dialog.setCanceledOnTouchOutside(false)
        // Combined with setCanceledOnTouchOutside(false), this leaves the confirm button as the
        // only way to close the dialog.
        dialog.setOnKeyListener(BackKeyListener())
        return dialog
    }

    fun initContentView(contentView: View) {
        val areaPicker = contentView.findViewById<WheelAreaPicker>(R.id.area_picker)
        val cancelView = contentView.findViewById<TextView>(R.id.confirm)
        val editView = contentView.findViewById<SimpleDraweeView>(R.id.location_edit)
        val layout = contentView.findViewById<ConstraintLayout>(R.id.title_layout)
        val provice = contentView.findViewById<TextView>(R.id.province)
        val city = contentView.findViewById<TextView>(R.id.city)
        val area = contentView.findViewById<TextView>(R.id.area)
        //设置背景色
        val background = contentView.findViewById<ConstraintLayout>(R.id.address_layout_background)
        // The layout's background must be a GradientDrawable, or this cast throws.
        val backgroundDrawable = background.background as GradientDrawable
        backgroundDrawable.cornerRadius = ConvertUtils.dp2px(25f).toFloat()
        backgroundDrawable.setColor(Color.parseColor("#ffffff"))
        background.background = backgroundDrawable
        //设置图标
        val headImage = contentView.findViewById<SimpleDraweeView>(R.id.sdv_img)
        headImage.setImageURI(ImageUrlHelper.buildUri(data?.icon))
        //设置中文主文案
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_cn_desc)
        tvTitle.text = data?.titleCn
        //设置辅助文案
        val tvSubtitle = contentView.findViewById<TextView>(R.id.tv_en_desc)
        tvSubtitle.text = data?.titleEn
        if (data != null) {
            val datas = data?.datas
            // This requires at least three entries, read as index 0, 1 and 2 for the three levels.
            // A shorter list throws an index exception.
            if (datas != null) {
                //初始化接口文案
                provice.text = if (datas[0].text.length > 4) datas[0].text.substring(0,4)+"..." else datas[0].text
                city.text = if (datas[1].text.length > 4) datas[1].text.substring(0,4)+"..." else datas[1].text
                area.text = if (datas[2].text.length > 4) datas[2].text.substring(0,4)+"..." else datas[2].text
                // Preselects the picker with the bean's full, untruncated texts.
                areaPicker.setSelectedArea(datas[0].text,datas[1].text,datas[2].text)
                editView.setOnClickListener {
                    areaPicker.visibility = View.VISIBLE
                    layout.visibility = View.GONE
                    provice.visibility = View.GONE
                    city.visibility = View.GONE
                    area.visibility = View.GONE
                    //点击编辑还是显示刚才的选项
                    if (editProvice == ""){  areaPicker.setSelectedArea(datas[0].text,datas[1].text,datas[2].text) }
                    else { areaPicker.setSelectedArea(editProvice, editCity, editArea ) }
                }
            }
        }
        cancelView.setOnClickListener {
            // A visible picker means the user is editing. Confirm then only returns to the summary
            // view and keeps the dialog open.
            if (areaPicker.visibility == View.VISIBLE) {
                areaPicker.visibility = View.GONE
                layout.visibility = View.VISIBLE
                provice.visibility = View.VISIBLE
                city.visibility = View.VISIBLE
                area.visibility = View.VISIBLE
                provice.text = if (areaPicker.province.length > 4) areaPicker.province.substring(0,4)+"..." else areaPicker.province
                city.text = if (areaPicker.city.length > 4) areaPicker.city.substring(0,4)+"..." else areaPicker.city
                area.text = if (areaPicker.area.length > 4) areaPicker.area.substring(0,4)+"..." else areaPicker.area
                //点击编辑时记住选择的选项
                editProvice = areaPicker.province
                editCity = areaPicker.city
                editArea = areaPicker.area
            }else{
                // When all three labels still show the "——" text, empty strings are reported
                // instead of picker values. Callbacks always go tertiary, secondary, primary,
                // carrying the first, second and third level.
                if (provice.text == "——" && city.text == "——" && area.text == "——"){
                    listener?.onTertiaryClick("")
                    listener?.onSecondaryClick("")
                    listener?.onPrimaryClick("")
                }else{
                    val datas = data?.datas
                    if (datas != null) {
                        // An empty picker value falls back to the bean's text for that level.
                        listener?.onTertiaryClick(if (TextUtils.isEmpty(areaPicker.province))   datas[0].text else areaPicker.province)
                        listener?.onSecondaryClick(if (TextUtils.isEmpty(areaPicker.city))  datas[1].text else areaPicker.city)
                        listener?.onPrimaryClick(if (TextUtils.isEmpty(areaPicker.area))   datas[2].text else  areaPicker.area)
                    }
                }
                // Dismissal happens only in this branch, after the listener has been called.
                dialog?.dismiss()
            }
        }

    }

    /**
     * Dim amount and a 15dp lift from the bottom edge are set here, on every start, once the
     * dialog's window exists.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val params = window!!.attributes
        params.dimAmount = 0.2f
        params.y = ConvertUtils.dp2px(15f)
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }
}
