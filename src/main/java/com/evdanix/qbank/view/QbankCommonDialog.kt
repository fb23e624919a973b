/*
 * Builds a reusable Android dialog from one layout whose title, content, image and bottom buttons
 * are revealed and filled by chained setters, each returning the dialog so calls can be strung
 * together before show(). The first init block sets the layout, the properties then look up its
 * views, and the second init block makes every bottom control and the close icon simply dismiss.
 * The onClickListener overloads later replace those default listeners so a click also reports back
 * to the caller.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.qbank.R

/**
 * @Description： 基础公共dialog
 */
class QbankCommonDialog(var mContext: Context) : Dialog(mContext, R.style.qbank_dialogTheme) {
    /**
     * The layout must be set before the property initializers below run, since Kotlin runs init
     * blocks and initializers in textual order and findViewById only finds views once content is
     * set.
     */
    init {
        setContentView(R.layout.nqbank_dialog_common)
        window!!.setWindowAnimations(R.style.qbank_popAnimTop)
    }
    var title: TextView = findViewById(R.id.qbank_dialog_common_title)
    var close: ImageView = findViewById(R.id.qbank_dialog_common_close)
    var content: TextView = findViewById(R.id.qbank_dialog_common_content)
    var iv: ImageView = findViewById(R.id.qbank_dialog_common_iv)
    var btnLl: LinearLayout = findViewById(R.id.qbank_dialog_common_btn_ll)
    var btn: TextView = findViewById(R.id.qbank_dialog_common_btn_tv)
    var line: View = findViewById(R.id.qbank_dialog_common_line)
    var line2: View = findViewById(R.id.qbank_dialog_common_line2)
    var leftTv: TextView = findViewById(R.id.qbank_dialog_common_left_tv)
    var rightTv: TextView = findViewById(R.id.qbank_dialog_common_right_tv)
    /**
     * Default behaviour: any bottom control or the close icon only dismisses, until an
     * onClickListener overload replaces the listener.
     */
    init {
        btnLl.setOnClickListener {
            dismiss()
        }
        close.setOnClickListener {
            dismiss()
        }
        leftTv.setOnClickListener { dismiss() }
        rightTv.setOnClickListener { dismiss() }
    }
    fun setLeftText(text: String):QbankCommonDialog{
        leftTv.text = text
        return  this
    }
    fun setRightText(text: String): QbankCommonDialog {
        rightTv.text = text
        return this
    }
    fun onCancelable(boo: Boolean): QbankCommonDialog {
        setCancelable(boo)
        return this
    }

    /**
     * Each content setter also forces its view VISIBLE, so a part keeps its layout visibility
     * unless its setter is called.
     */
    fun setTitle(text: String):QbankCommonDialog{
        title.visibility = View.VISIBLE
        title.text = text
        return this
    }

    fun setContent(text: String):QbankCommonDialog{
        content.visibility = View.VISIBLE
        content.text = text
        return this
    }

    fun setBottomImg(img: Int):QbankCommonDialog{
        iv.visibility = View.VISIBLE
        iv.setImageResource(img)
        return this
    }

    fun setBottomText(text: String):QbankCommonDialog{
        btn.visibility = View.VISIBLE
        btn.text = text
        return this
    }

    fun showClose(show: Boolean):QbankCommonDialog{
        // false uses GONE rather than INVISIBLE, so the icon gives up its space.
        close.visibility = if(show)View.VISIBLE else View.GONE
        return this
    }

    /**
     * type对应底部样式-1 白底绿字btn样式    2左右均分两个文字btn样式  其它值 绿底白字btn样式
     */
    fun setBottomType(type: Int):QbankCommonDialog{
        // Type 2 only reveals the two side texts and their divider and changes no colors or
        // backgrounds.
        if(type == 2){
            leftTv.visibility = View.VISIBLE
            rightTv.visibility = View.VISIBLE
            line2.visibility = View.VISIBLE
        }else{
            // Type 1 picks the white-bottom drawable with qbank_color_main text; every other value
            // except 2, for example 0 or 3, picks the green drawable with qbank_c_ffffff for the
            // text and the line.
            btnLl.background = if(type == 1) content.resources.getDrawable(R.drawable.nqbank_dialog_bg_white_bottom) else  content.resources.getDrawable(R.drawable.nqbank_dialog_bg_green_bottom)
            btn.setTextColor(if(type == 1) content.resources.getColor(R.color.qbank_color_main) else  content.resources.getColor(
                R.color.qbank_c_ffffff
            ))
            line.setBackgroundColor(if(type == 1) content.resources.getColor(R.color.qbank_c_efefef) else  content.resources.getColor(
                R.color.qbank_c_ffffff
            ))
            leftTv.setTextColor(if(type == 1) content.resources.getColor(R.color.qbank_color_main) else  content.resources.getColor(R.color.qbank_c_ffffff))
            rightTv.setTextColor(if(type == 1) content.resources.getColor(R.color.qbank_color_main) else  content.resources.getColor(R.color.qbank_c_ffffff))
        }

        return this
    }

    /**
     * Takes an already resolved color int, not a color resource id.
     */
    fun setleftTvTextColor(i:Int):QbankCommonDialog{
        leftTv.setTextColor(i)
        return this
    }

    /**
     * 点击事件分两个  单个btn的或者左右均分两个btn的  底部为图或者文字的btn不用重写
     */
    fun onClickListener(listener: DualClickListener):QbankCommonDialog{
        // In the dual form the dialog is dismissed before each callback runs.
        leftTv.setOnClickListener {
            dismiss()
            listener.onClickLeft()
        }
        rightTv.setOnClickListener {
            dismiss()
            listener.onClickRight()
        }
        return this
    }
    fun onClickListener(listener: SingleClickListener):QbankCommonDialog{
        // The single form calls back first and dismisses afterwards; only btnLl is rebound, so the
        // close icon keeps its plain dismiss.
        btnLl.setOnClickListener {
            listener.onClick()
            dismiss()
        }
        return this
    }
    interface SingleClickListener{
        fun onClick()
    }
    interface DualClickListener{
        fun onClickLeft()
        fun onClickRight()
    }

}
