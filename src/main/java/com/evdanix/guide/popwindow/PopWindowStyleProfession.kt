/*
 * Shows a bottom-anchored dialog whose header has an icon and two titles, and whose row holds one
 * image-and-text view per item in data.datas; tapping an item reports its index to listener and
 * dismisses the dialog. data is written as JSON in onSaveInstanceState and parsed back in
 * onCreate, which runs before onCreateDialog, so initContentView sees restored content.
 * onCreateDialog inflates the layout, fills it through initContentView and addAndShow, and sets
 * the width; onStart later sets dim, bottom offset and gravity. Title and card colours come from
 * ParamConfig, each with a fixed fallback.
 */
package com.evdanix.guide.popwindow

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.guide.R
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.utils.AppContextUtils
import com.evdanix.guide.utils.ImageUrlHelper
import com.evdanix.guide.utils.ParamConfig
import com.evdanix.guide.view.ImgAndTextGroupView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import kotlin.properties.Delegates

class PopWindowStyleProfession<T : ItemTextInterface> : DialogFragment {

    /**
     * The no-argument constructor lets the framework recreate the fragment; data is then filled
     * from the saved JSON.
     */
    constructor() : this(null, null)

    constructor(data: PopWindowBean<T>?, listener: OnItemSelectListener?) : super() {
        this.data = data
        this.listener = listener
    }

    var data: PopWindowBean<T>? = null
    var listener: OnItemSelectListener? = null

    /**
     * Set in initContentView; reading it earlier throws IllegalStateException, so addAndShow must
     * run after that assignment.
     */
    var llcontainer: LinearLayout by Delegates.notNull()
    /**
     * Holds each item's animator in insertion order, so the staggered start follows item order.
     */
    var animators = mutableListOf<ObjectAnimator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            val token = PopWindowBeanTypeToken().type
            data = Gson().fromJson(savedInstanceState.getString("PopWindowBean"), token)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("PopWindowBean", Gson().toJson(data))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            Dialog(it, R.style.BottomDialog)
        } ?: let { throw NullPointerException() }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_style_profession, null, false)
        dialog.setContentView(layout)
        initContentView(layout)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.run {
            setWindowAnimations(R.style.GuidePopAnimStyle)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back key events are consumed, and with outside touches disabled the dialog stays up
        // until it is closed from code, such as an item tap.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        val lp = (dialog.window ?: throw NullPointerException()).attributes
        lp.gravity = Gravity.BOTTOM
        // Narrower than the screen by 30dp: on a 1080px screen at density 3, the width is 1080 −
        // 90 = 990px.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
        dialog.window?.setAttributes(lp)
        return dialog
    }

    private fun initContentView(rootView: View) {
        rootView.findViewById<SimpleDraweeView>(R.id.sdv_img).setImageURI(ImageUrlHelper.getSSJPicUrl(data?.icon))
        rootView.findViewById<TextView>(R.id.tv_cn_desc).text = data?.titleCn
        rootView.findViewById<TextView>(R.id.tv_en_desc).text = data?.titleEn
        //设置参数
        try{
            // If the configured value is not a colour string Color.parseColor accepts, it throws
            // and the catch falls back to black; the other two colours follow the same pattern.
            rootView.findViewById<TextView>(R.id.tv_cn_desc).setTextColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorCardCn","#000")))
        }catch (e:Exception){
            rootView.findViewById<TextView>(R.id.tv_cn_desc).setTextColor(Color.parseColor("#000000"))
        }
        try{
            rootView.findViewById<TextView>(R.id.tv_en_desc).setTextColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorCardEn","#000")))
        }catch (e:Exception){
            rootView.findViewById<TextView>(R.id.tv_en_desc).setTextColor(Color.parseColor("#000000"))
        }
        // The layout's background must be a GradientDrawable or this cast throws; its radius and
        // colour are changed in place, then assigned back.
        val backGround = rootView.findViewById<LinearLayout>(R.id.profess_layout_background).background as GradientDrawable
        backGround.cornerRadius = ConvertUtils.dp2px(25f).toFloat()
        try{
            backGround.setColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorCardBackground","#ffffff")))
        }catch (e:Exception){
            backGround.setColor(Color.parseColor("#ffffff"))
        }
        rootView.findViewById<LinearLayout>(R.id.profess_layout_background).background = backGround
        llcontainer = rootView.findViewById(R.id.ll_container)
        //添加底部内容
        data?.run {
            // The index passed here becomes the position reported to listener on tap.
            datas?.forEachIndexed { index, itemTextInterface ->
                addAndShow(ImageUrlHelper.getSSJPicUrl(itemTextInterface.url), itemTextInterface.text, index)
            }
        }
    }

    fun addAndShow(url: String, title: String, position: Int) {
        context?.apply {
            ImgAndTextGroupView(this, url, title).run imageInner@{
                // Zero width with weight 1 splits the row equally; for example, three items each
                // get a third.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
                llcontainer.addView(this@imageInner)
                animators.add(this@imageInner.objectAnimator)
                setOnClickListener {
                    listener?.onItemSelected(position)
                    this@PopWindowStyleProfession?.dismiss()
                }
            }
        }
        // start each item's animator one after another
        Handler().postDelayed(object : Runnable {
            override fun run() {
                for (i in 0 until animators.size) {
                    Handler().postDelayed({ animators[i].start() }, 100 * i.toLong())
                }
            }
        }, 300)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: throw NullPointerException()
        val lp = window.attributes
        lp.dimAmount = 0.2f
        // Raises the bottom-anchored window 15dp off the screen edge; dimAmount 0.2 lightly
        // darkens what is behind.
        lp.y = ConvertUtils.dp2px(15f)
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }
}
