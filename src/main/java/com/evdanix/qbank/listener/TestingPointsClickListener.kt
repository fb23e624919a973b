/*
 * Click callbacks for three list levels, each split into item and info taps on a
 * TestingPointsEntity; unfold passes an id, RecyclerView and flag.
 */
package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.bean.points.TestingPointsEntity

interface TestingPointsClickListener {
    fun OneItemClick(data:TestingPointsEntity)
    fun OneInfoClick(data:TestingPointsEntity)
    fun TwoItemClick(data:TestingPointsEntity)
    fun TwoInfoClick(data:TestingPointsEntity)
    fun ThreeItemClick(data:TestingPointsEntity)
    fun ThreeInfoClick(data:TestingPointsEntity)
    fun OneUnfoldClick(id:Long,rv: RecyclerView,boo:Boolean)


}
