/*
 * Shows a full-width popup below an anchor view with a vertical list of terrain (city) entries
 * from QbankPopTerrainAdapter, and reports the outcome through TerrainSelectListener. Confirming
 * sends the adapter's current selection to the listener; any other way of closing sends null. The
 * isSuerClick flag links the confirm button, the dismiss listener and show(), which clears it on
 * every opening. Callers register the listener with setSureClick and fill the list with
 * setTerrainData before showing.
 */
package com.evdanix.qbank.ui.list.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankPopTerrainAdapter
import com.evdanix.qbank.bean.list.TerrainEntity

/**
 * subId is kept so show() can pass it back to the adapter when it clears the selection, while
 * paperSource is handed to the adapter only once, here in the constructor.
 */
class QbankTerrainPop(
        context: Activity,
        subId: Long,
        paperSource: Int
) : PopupWindow(context) {


    var mContext: Activity = context

    var view: View? = null

    var listener: TerrainSelectListener? = null

    var qbank_ll_pop: LinearLayout? = null
    var qbank_rv_pop_terrain: RecyclerView? = null
    var qbank_tv_pop_terrain_cancel: TextView? = null
    var qbank_tv_pop_terrain_sure: TextView? = null
    var qbankTerrainPopAdapter: QbankPopTerrainAdapter
    /**
     * Set only by the confirm button and cleared at the end of each show(); the dismiss listener
     * reads it to choose between the confirmed result and a null cancel.
     */
    var isSuerClick: Boolean = false
    var subId = 0L

    init {
        val inflater = LayoutInflater.from(context)
        val qbankPopTerrain = inflater.inflate(R.layout.nqbank_list_pop_terrain, null)
        view = qbankPopTerrain
        this.contentView = this.view
        //设置弹出窗体的View
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT

        //设置弹出窗体可点击
        this.isFocusable = true

        //设置弹出窗体的背景
        this.setBackgroundDrawable(ColorDrawable(0x4D_00_00_00))

        // Taps outside the window do not close it; the qbank_ll_pop click handler below closes it
        // instead.
        this.isOutsideTouchable = false

        qbankTerrainPopAdapter = QbankPopTerrainAdapter()
        qbankTerrainPopAdapter?.setPaperSource(paperSource)

        qbank_ll_pop = view?.findViewById(R.id.qbank_ll_pop)


        //=======================弹框列表
        qbank_rv_pop_terrain = view?.findViewById(R.id.qbank_rv_pop_terrain)

        qbank_tv_pop_terrain_cancel = view?.findViewById(R.id.qbank_tv_pop_terrain_cancel)
        qbank_tv_pop_terrain_sure = view?.findViewById(R.id.qbank_tv_pop_terrain_sure)


        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        qbank_rv_pop_terrain?.layoutManager = linearLayoutManager
        qbank_rv_pop_terrain?.adapter = qbankTerrainPopAdapter

        qbank_tv_pop_terrain_cancel?.setOnClickListener {
            this.dismiss()
        }

        qbank_ll_pop?.setOnClickListener {
            this.dismiss()
        }

        // The flag is set before dismiss() so that the dismiss listener skips its null callback,
        // and the listener receives only the confirmed selection.
        qbank_tv_pop_terrain_sure?.setOnClickListener {
            isSuerClick = true
            listener?.onClickListener(qbankTerrainPopAdapter.getSelectData())
            this.dismiss()
        }

        // Cancel, a tap on qbank_ll_pop and, because the window is focusable, the back key all end
        // here with the flag still false, so the listener receives null.
        this.setOnDismissListener {
            if (!isSuerClick) {
                listener?.onClickListener(null)
            }
            this.dismiss()
        }
        // The property initializer has already set subId to 0L; this replaces it with the
        // constructor value.
        this.subId = subId

    }

    fun show(view: View, text: String) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Shows the window at the anchor's on-screen x, offset 43 dp below its y.
        showAtLocation(view, 0, location[0], location[1] + SizeUtils.dp2px(43.0f))


        // If nothing is selected, selectData is null and the comparison below never matches, so
        // the reset runs. For example, text "全部" against a selected entry with another name also
        // clears the selection.
        val selectData = qbankTerrainPopAdapter.getSelectData()

        if (text != selectData?.getCityName()) {
            qbankTerrainPopAdapter.setSelectData(false, subId)
        }

        // Clearing the flag here means a confirm from an earlier opening cannot suppress the null
        // callback for this one.
        isSuerClick = false
    }


    /**
     * Replaces the adapter's whole list.
     */
    fun setTerrainData(data: List<TerrainEntity>) {
        qbankTerrainPopAdapter.setNewData(data)
    }

    fun setSureClick(listener: TerrainSelectListener) {

        this.listener = listener


    }


    /**
     * A null argument means the popup closed without confirming.
     */
    interface TerrainSelectListener {
        fun onClickListener(terrainEntity: TerrainEntity?)
    }

}
