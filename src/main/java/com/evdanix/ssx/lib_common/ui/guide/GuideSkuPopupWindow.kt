/*
 * A popup anchored to the bottom of the screen shows a two-column grid from GuideSkuAdapter and
 * closes itself when an item is tapped. The init block calls initView, which casts the context to
 * an Activity and wires the adapter, and then setPopWindow, which sizes and styles the window.
 * setPopWindow reads the Activity that initView stored, so this order is required. show fades the
 * host Activity's window alpha from 1.0 to 0.6 over 650 ms while it opens the popup, and the
 * dismiss listener fades it back to 1.0.
 */
package com.evdanix.ssx.lib_common.ui.guide

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.ssx.lib_common.R
import com.evdanix.ssx.lib_common.utils.DensityUtils

import io.reactivex.android.schedulers.AndroidSchedulers

class GuideSkuPopupWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr), GuideSkuAdapter.OnItemClickListener2 {
    private var mContext: Activity? = null
    private lateinit var recyclerView: RecyclerView
    private var guideSkuAdapter: GuideSkuAdapter? = null
    private lateinit var mView: View
    private var widthPixels = 0
    private fun initView(context: Context) {
        // A context that is not an Activity throws ClassCastException here. The Activity is needed
        // later for its window and its window manager.
        mContext = context as Activity
        mView = LayoutInflater.from(context).inflate(R.layout.ssx_popup_guide_sku, null)
        recyclerView = mView.findViewById(R.id.rv_category)
        recyclerView.addItemDecoration(GridSpacingDecoration())
        // With two columns, positions 0 and 1 form the first row, and GridSpacingDecoration relies
        // on that.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        guideSkuAdapter = GuideSkuAdapter()
        // The popup registers itself as the listener so that an item click reaches onItemClicked,
        // which dismisses it.
        guideSkuAdapter?.listener = this
        recyclerView.adapter = guideSkuAdapter
    }

    private fun setPopWindow() {
        // getRealMetrics counts the full display, including system bars, so it can be wider than
        // resources.displayMetrics.
        widthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager = DisplayMetrics()
            mContext!!.windowManager.defaultDisplay.getRealMetrics(manager)
            manager.widthPixels
        } else {
            mContext!!.resources.displayMetrics.widthPixels
        }
        contentView = mView
        animationStyle = R.style.GuidePopAnimStyle
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(0xFFF))
        // This leaves 30dp of total margin. For example, a 1080px screen at density 3 gives 1080 -
        // 90 = 990px.
        width = widthPixels - DensityUtils.dp2px(30f)
        height = DensityUtils.dp2px(233f)
        // Restore the window brightness once the popup is gone
        setOnDismissListener {
            val lp = mContext!!.window.attributes
            // The alpha is written into the same attributes object and then reassigned, because
            // the window applies the change only on reassignment.
            ValueAnimator.ofFloat(0.6f, 1.0f).setDuration(650).run {
                this.addUpdateListener {
                    lp.alpha = it.animatedValue as Float
                    mContext!!.window.attributes = lp
                }
                start()
            }
        }
    }

    fun show(view: View) {
        // Dim the window behind the popup, then show it at the bottom
        AndroidSchedulers.mainThread().scheduleDirect {
            val lp = mContext!!.window.attributes
            ValueAnimator.ofFloat(1.0f, 0.6f).setDuration(650).run {
                this.addUpdateListener {
                    lp.alpha = it.animatedValue as Float
                    mContext!!.window.attributes = lp
                }
                start()
            }
            // This raises the popup 15dp above the bottom edge.
            showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, ConvertUtils.dp2px(15f))
        }
    }

    /**
     * skuName is ignored, and any item click only closes the popup.
     */
    override fun onItemClicked(skuName: String) {
        dismiss()
    }

    // Adds vertical spacing above every row except the first one
    private class GridSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.layoutManager!!.getPosition(view)
            // The 25dp gap is rounded to the nearest pixel. At density 2.75, 68.75 + 0.5 gives 69.
            val verticalSpacing = (25 * view.context.resources.displayMetrics.density + 0.5f).toInt()
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = 0
            // This test matches the two-column span set in initView.
            if (position <= 1) {
                outRect.top = 0
            } else {
                outRect.top = verticalSpacing
            }
        }
    }

    /**
     * Property initializers and init blocks run in textual order. Placing this block after the
     * fields stops their initializers from resetting values that initView has set.
     */
    init {
        initView(context)
        setPopWindow()
    }
}
