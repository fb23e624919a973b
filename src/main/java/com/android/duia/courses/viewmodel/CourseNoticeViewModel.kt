/*
 * Loads the current user's classes and today's public classes for one sku, and publishes both as
 * LiveData for the course notice screen. A caller invokes fetchTodayPublicClasses, which requests
 * the public classes on the io scheduler and handles the result on the main thread. Whether that
 * request succeeds or fails, it then starts the class-list fetch, so myClassList is always
 * refreshed after todayBookedPublicClasses.
 */
package com.android.duia.courses.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.ui.CoursesMainFragment
import com.android.duia.courses.ui.SSXCourseAIClassFragment
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseNoticeViewModel : ViewModel() {
    val myClassList: MutableLiveData<List<ClassListBean>> by lazy {
        return@lazy MutableLiveData<List<ClassListBean>>()
    }
    val todayBookedPublicClasses: MutableLiveData<List<PublicClassBean>> by lazy {
        return@lazy MutableLiveData<List<PublicClassBean>>()
    }

    /**
     * Refreshes the shared class list through the AiClassFrameHelper network callback, then reads
     * it back from AiClassFrameHelper.getClassList(). Any exception or error publishes an empty
     * list, so observers always get a value.
     */
    private fun fetchMyClassList() {
        AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
            override fun onSuccess(result: Any) {
                // Only classes whose sku is among the main fragment's sku ids
                val list = (AiClassFrameHelper.getClassList() ?: ArrayList())
                    .filter {
                        // When CoursesMainFragment.skuLimitation is null, the fallback set is
                        // empty, so every class is filtered out and an empty list is published.
                        it.skuId in (CoursesMainFragment.skuLimitation?.toSet()
                            ?: HashSet<Int>())
                    }
                // With system classes disabled, only classes with courseType 1 are kept.
                if (SSXCourseAIClassFragment.getSystemClassEnable()) {
                    myClassList.value = list
                } else {
                    myClassList.value = list.filter { it.courseType == 1 }
                }
            }

            override fun onException(baseModel: BaseModel<*>) {
                myClassList.value = ArrayList()
            }

            override fun onError(throwable: Throwable?) {
                myClassList.value = ArrayList()
            }
        })
    }

    @SuppressLint("CheckResult")
    fun fetchTodayPublicClasses(skuId: Int) {
        // The first and third arguments are the sku and the logged-in user's id, converted to Int.
        CourseHelper.makeRequest()
            .getTodayPublicClass(
                skuId,
                1,
                AccountManager.getUserId().toInt()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                todayBookedPublicClasses.value = model.resInfo?.filter {
                    it.state == 1
                }
                // Runs only after the public-class result is handled, so the two LiveData values
                // are set in a fixed order.
                fetchMyClassList()
            }, {
                todayBookedPublicClasses.value = ArrayList()
                fetchMyClassList()
            }).isDisposed
    }
}
