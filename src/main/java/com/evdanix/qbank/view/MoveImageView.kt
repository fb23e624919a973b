/*
 * A drag handle whose parentHeight, given through the two-argument constructor, bounds how far it
 * can be dragged. Drags are passed to the listener set by setHeightChangeListener; the view does
 * not move itself.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

class MoveImageView :ImageView{
    var lastY =-1
    var parentHeight =-1
    var heightListener :((height:Int)->Unit)?=null
    constructor(context: Context,parentheight:Int) : super(context) {
        parentHeight = parentheight
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)


    // While dragging, reports the new bottom edge as long as it stays within the allowed range
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val y = event?.y?.toInt()
        val action: Int? = event?.action
        if (action==MotionEvent.ACTION_DOWN) {
            lastY=y!!
        } else if(action==MotionEvent.ACTION_MOVE){
            // lastY is set only on ACTION_DOWN, so each delta is measured from the original press
            // point.
            val deltaY = y!!-lastY
            // Example at density 1 with parentHeight 1000: the bounds are 50 and 870, so a bottom
            // edge of 500 moved by 20 reports 520.
            if(bottom+deltaY<parentHeight-SizeUtils.dp2px(130f)&&bottom+deltaY>SizeUtils.dp2px(50f)){
                heightListener?.invoke(bottom+deltaY)
            }
        }
        // Returning true consumes ACTION_DOWN, so the later move events are delivered here.
        return true
    }
    fun setHeightChangeListener(lis:((height:Int)->Unit)){
        heightListener=lis
    }
}
