/*
 * Reacts to each new exam-info list by choosing the entry shown in the fragment's countdown area,
 * setting that area's visibility, and building or clearing the fragment's city dialog. A one-entry
 * list is shown directly and its city saved. A longer list is matched against the fragment's
 * selected city and gets a CityListDialog wired to CityConfirmListener. An empty or null list
 * hides the area.
 */
package com.evdanix.qbank.ui.home

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.ui.home.dialog.CityListDialog

import java.util.ArrayList

/**
 * 描述：考试信息列表变化时更新倒计时区域和城市选择弹窗
 */
class ExamInfosObserver (val fragment: QbankHomeFragment) : Observer<ArrayList<HomeExamInfosEntity>> {

    override fun onChanged(list: ArrayList<HomeExamInfosEntity>?) {
        if (list != null) {
            when {
                // With one entry there is nothing to choose, so the dialog is cleared and the
                // entry's city, when non-null, is saved as the selection.
                list.size == 1 -> {
                    fragment.rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                    if (list[0].cityName != null) {
                        SPUtils.getInstance("qbank-setting").put(
                            "qbank_home_exam_city_" + AppInfo.subjectId,
                            list[0].cityName
                        )
                    }
                    fragment.setExamData(list[0])
                    fragment.cityListDialog = null
                }
                list.size > 1 -> {
                    fragment.rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                    // Each entry whose cityName equals getSelCity() is applied in turn, so with
                    // duplicate names the last match stays; no match shows null data.
                    var isFound = false
                    for (examInfo in list) {
                        if (examInfo.cityName == fragment.getSelCity()) {
                            fragment.setExamData(examInfo)
                            isFound = true
                        }
                    }
                    if (!isFound) {
                        fragment.setExamData(null)
                    }
                    // The dialog gets this same list, so the index passed to CityConfirmListener
                    // points back into it.
                    fragment.cityListDialog = CityListDialog(fragment.context!!, list, CityConfirmListener(this,list))
                }
                else -> { //空列表
                    fragment.setExamData(null)
                    fragment.rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                    fragment.cityListDialog = null
                }
            }

        } else { //没有考试信息
            fragment.rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
            fragment.setExamData(null)
            fragment.cityListDialog = null
        }
    }

}
