/*
 * Shows a full-width drop-down list of subjects in a RecyclerView. The caller's click listener,
 * the data, the selected index and the popup itself go to QbankSubjectListAdapter, so row clicks
 * reach the caller through the adapter. Whenever the popup closes, the caller's DismissListener is
 * told.
 */
package com.evdanix.qbank.ui.home.popup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.home.QbankSubjectListAdapter
import com.evdanix.qbank.bean.home.HomeSubjectEntity

class QbankSubjectListPopup(context: Context, data: ArrayList<HomeSubjectEntity>, selectedIndex:Int, popClickListener: ItemClickListener, dismissListener: DismissListener) : PopupWindow() {

    var mContext: Context

    var clickLisntener:ItemClickListener

    var popDismissListener:DismissListener

    init {

        mContext=context
        clickLisntener = popClickListener
        popDismissListener = dismissListener

        //setContentView
        val contentView = LayoutInflater.from(context).inflate(R.layout.nqbank_home_pop_subject_list, null)
        contentView.run {

            val popRv = findViewById<RecyclerView>(R.id.qbank_home_pop_rv)

            popRv.layoutManager = LinearLayoutManager(context)

            // The adapter gets the popup itself as well as the listener. The popup does not check
            // selectedIndex against the size of data.
            popRv.adapter = QbankSubjectListAdapter(popClickListener, data, selectedIndex, this@QbankSubjectListPopup)

            // The RecyclerView is fully configured before the view becomes the popup's content.
            setContentView(this)
        }

        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT

        //设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT


        //设置可获取焦点
        isFocusable = true;

        //设置背景
        setBackgroundDrawable(BitmapDrawable())

        //设置动画效果
        animationStyle = R.style.qbank_popAnimTop

        // The platform dismiss callback fires on every close, including taps outside and the back
        // key, so the caller hears about each one.
        setOnDismissListener {
            popDismissListener?.onDismiss()
        }

    }

    //显示
    fun showPopupWindow(view: View) {
        showAsDropDown(view, 0, 0)
    }

    /**
     * The popup never calls this itself. Only the adapter receives it and decides which index is
     * reported.
     */
    interface ItemClickListener {
        fun onClick(index: Int)
    }

    interface DismissListener {
        fun onDismiss()
    }
}
