package com.evdanix.ai_class.ui_new.report.view

import android.content.Context
import android.util.AttributeSet
import com.shizhefei.view.indicator.ScrollIndicatorView

/**
 * 学情报告的记录分类标签栏（可横向滚动）
 */
class MyScrollIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollIndicatorView(context, attrs)
