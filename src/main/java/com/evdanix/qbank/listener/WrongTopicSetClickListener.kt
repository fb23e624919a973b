/*
 * Click callbacks for the three levels of a list built on TestingPointsEntity. Item clicks pass an
 * id. Close clicks pass the index, the backing list and that level's own adapter, so the handler
 * can change the data and refresh the view. Unfold passes the RecyclerView to fill.
 */
package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.bean.points.TestingPointsEntity
import java.util.ArrayList

interface WrongTopicSetClickListener {
    fun oneItemClick(id:Long)
    fun oneCloseClick(index:Int,data:ArrayList<TestingPointsEntity>,adapter: QbankWrongTopicSetOneAdapter)
    fun twoItemClick(id:Long)
    fun twoCloseClick(index:Int,data:ArrayList<TestingPointsEntity>,adapter: QbankWrongTopicSetTwoAdapter)
    fun threeItemClick(id:Long)
    fun threeCloseClick(index:Int,data:ArrayList<TestingPointsEntity>,adapter: QbankWrongTopicSetThreeAdapter)
    fun oneUnfoldClick(id:Long, rv: RecyclerView)

}
