package com.evdanix.novicetips

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A novice tip: a bubble that points a new user at a control, hidden until a guide shows it. */
class PromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
