/*
 * Shows each item's text as a pressable option whose background and text colors change while it is
 * pressed. On every bind, bindOption reads the normal and pressed colors from ParamConfig, builds
 * a StateListDrawable from two GradientDrawables and a ColorStateList, then sets item.getText(). A
 * color that fails to parse is replaced with black.
 */
package com.evdanix.guide.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.R
import com.evdanix.guide.bean.ItemTextInterface
import com.evdanix.guide.utils.AppContextUtils
import com.evdanix.guide.utils.ParamConfig

class Style1Adapter<T : ItemTextInterface>(datas:List<T>) : BaseQuickAdapter<T,BaseViewHolder>(R.layout.item_style1, datas) {
    public override fun convert(holder: BaseViewHolder, item: T) {
        bindOption(holder,item)
    }

    protected  fun bindOption(helper: BaseViewHolder, item: T) {
        val drawable = StateListDrawable()
        val drawableNormal = GradientDrawable()
        val drawablePressed= GradientDrawable()
        try {
            drawableNormal.setColor(  Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorButton","#000")) )
        }catch (e:Exception){
            drawableNormal.setColor(  Color.parseColor("#000000") )
        }
        try {
            drawablePressed.setColor( Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorButtonClick", "#000"))  )

        }catch (e:Exception){
            drawablePressed.setColor(  Color.parseColor("#000000") )

        }
        // A StateListDrawable uses the first entry that matches, so an unpressed view takes
        // drawableNormal and a pressed view takes drawablePressed.
        drawable.addState(intArrayOf(-android.R.attr.state_pressed), drawableNormal)
        drawable.addState(intArrayOf(android.R.attr.state_pressed), drawablePressed)
        helper.getView<TextView>(R.id.tv_option).setBackground(drawable)
        // Both font colors are parsed inside one try, so if either one fails, both become black.
        try {
            helper.getView<TextView>(R.id.tv_option).setTextColor(
                    createTextColorList(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(), "paramColorButtonFont", "#000")), Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(), "paramColorButtonClickFont", "#000")))
            )
        }catch (e:Exception){
            helper.getView<TextView>(R.id.tv_option).setTextColor(
                    createTextColorList(Color.parseColor("#000000"), Color.parseColor("#000000"))
            )
        }

        helper.setText(R.id.tv_option, item.getText())
    }
    private fun createTextColorList(normalColor: Int, pressedColor: Int): ColorStateList {
        // The state sets are checked in order: a pressed, enabled view matches states[0] and gets
        // pressedColor, and an enabled view that is not pressed gets normalColor.
        val colors = intArrayOf(pressedColor, normalColor, normalColor)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_enabled)

        return ColorStateList(states, colors)
    }
}
