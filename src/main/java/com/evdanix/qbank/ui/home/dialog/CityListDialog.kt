/*
 * Shows a list of HomeExamInfosEntity rows in a dialog that opens with a top animation. Tapping a
 * row only stores its index. The confirm button passes the stored index to the Listener and closes
 * the dialog, and cancel calls onCancel and closes it.
 */
package com.evdanix.qbank.ui.home.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.home.QbankSubjectListAdapter
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.ui.home.popup.QbankSubjectListPopup

class CityListDialog(context: Context, data: ArrayList<HomeExamInfosEntity>, listener: Listener) : Dialog(context, R.style.qbank_dialogTheme) {
    /**
     * Index of the last tapped row. It starts at 0, so confirming without tapping any row reports
     * the first item.
     */
    var postion: Int = 0

    interface Listener {
        fun onCancel()
        fun onConfirm(index: Int)
    }

    init {
        setContentView(R.layout.nqbank_dialog_city_list)
        window.setWindowAnimations(R.style.qbank_popAnimTop)
        // Back presses and outside touches do not close the dialog, so it only closes through the
        // cancel or confirm buttons.
        setCancelable(false)

        findViewById<RecyclerView>(R.id.qbank_dialog_city_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = QbankSubjectListAdapter(
                object : QbankSubjectListPopup.ItemClickListener {
                    override fun onClick(index: Int) {
                        postion = index
                    }
                },
                data
            )
            // Applies corner radii of 10dp, 10dp, 0 and 0 to the list, converted to pixels by
            // SizeUtils.dp2px.
            addItemDecoration(RecyclerViewCornerRadius(this).apply {
                setCornerRadius(
                    SizeUtils.dp2px(10.0f),
                    SizeUtils.dp2px(10.0f),
                    0,
                    0
                )
            })
        }
        findViewById<TextView>(R.id.qbank_dialog_city_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.qbank_dialog_city_confirm).setOnClickListener {
            // Sends the index stored by the adapter's click callback rather than reading a
            // selection from the list at this point.
            listener?.onConfirm(postion)
            dismiss()
        }
    }


}
