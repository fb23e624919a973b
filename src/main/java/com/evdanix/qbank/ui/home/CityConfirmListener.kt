/*
 * Applies the city chosen in CityListDialog: the matching list entry's exam data goes to the
 * fragment, and its city name is stored in the qbank-setting preferences.
 */
package com.evdanix.qbank.ui.home

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.ui.home.dialog.CityListDialog

import java.util.ArrayList

class CityConfirmListener(
    private val observer: ExamInfosObserver,
    private val list: ArrayList<HomeExamInfosEntity>
) : CityListDialog.Listener {
    override fun onConfirm(index: Int) {
        //点击确定
        observer.fragment.setExamData(list[index])
        // The key includes AppInfo.subjectId, so each subject keeps its own chosen city.
        SPUtils.getInstance("qbank-setting").put(
            "qbank_home_exam_city_" + AppInfo.subjectId,
            list[index].cityName
        )
    }

    override fun onCancel() {

    }

}
