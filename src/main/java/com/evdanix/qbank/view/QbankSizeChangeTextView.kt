/*
 * TextView subclass adding no behavior: its three constructors chain down to the three-argument
 * super constructor, defaulting attrs to null and defStyleAttr to 0.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class QbankSizeChangeTextView : TextView {

    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr){

    }


}
