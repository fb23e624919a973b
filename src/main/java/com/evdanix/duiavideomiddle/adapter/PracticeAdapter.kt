/*
 * Adapter over untyped items, created with layout id 0, that casts each item to ExamPoint before
 * binding.
 */
package com.evdanix.duiavideomiddle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.video.model.ExamPoint

class PracticeAdapter protected constructor() : BaseQuickAdapter<Any, BaseViewHolder>(0) {

    protected fun convertPoint(holder: BaseViewHolder, point: ExamPoint) {

    }

    public override fun convert(holder: BaseViewHolder, o: Any) {
        // An item that is not an ExamPoint throws ClassCastException here.
        convertPoint(holder, o as ExamPoint)
    }

}
