/*
 * Shows the list of VideoAdBean items passed under "EXTRA_DATA" in a bottom sheet of fixed height
 * that an outside touch cannot cancel. onCreateView inflates the layout and binds it: a vertical
 * RecyclerView with dividers, a close view that dismisses, and a MyTimerTask built from the
 * countdown TextView and this fragment. The task is started on every bind and cancelled in
 * onDestroyView, so it lives as long as the view.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.adapter.BottomAdAdapter

class BottomSheetAdDialog : BaseBottomDialogFragment() {

    var coutdownTextView: TextView? = null
    var task: MyTimerTask? = null
    /**
     * Evaluated on first access, during binding. The cast throws if the arguments or the
     * "EXTRA_DATA" entry are missing, because null cannot become a non-null List. The element type
     * is not checked.
     */
    val datas: List<VideoAdBean> by lazy {
        (arguments?.get("EXTRA_DATA") as List<VideoAdBean>)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootview: View = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_ad, null, false)
        bindViewData(rootview)
        return rootview
    }

    fun bindViewData(rootview: View) {
        val rv_dialog_content = rootview.findViewById<RecyclerView>(R.id.rv_dialog_content)
        coutdownTextView = rootview.findViewById<TextView>(R.id.tv_coutdown)
        rootview.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        rv_dialog_content.layoutManager = LinearLayoutManager(activity)
        rv_dialog_content.adapter = BottomAdAdapter(datas)
        rv_dialog_content.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // A new task is created for each view. onDestroyView cancels it before the view goes away.
        task = MyTimerTask(coutdownTextView, this)
        task?.start()
    }

    override fun getDialogHeight(context: Context): Int {
        // Fixes the sheet at 320 dp whatever the screen size. The peek height still comes from the
        // base class's screen-based rule.
        return ConvertUtils.dp2px(320f)
    }

    override fun onDestroyView() {
        task?.cancel()
        super.onDestroyView()
    }

    override fun canCanceledOnTouchOutside(): Boolean {
        return false
    }

}
