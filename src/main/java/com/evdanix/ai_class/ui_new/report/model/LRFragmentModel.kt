/*
 * Supplies data for the learning-record lists: local video watch history from VideoTransferHelper,
 * homework and tiku records from AiClassApi, and a map of section headers. getVideoItemDecoration
 * marks where the "近一周" and "更早" headers go. It assumes the list is already newest first, because
 * it only marks the first element that is older than a week. Homework responses pass through
 * homeworkList, which flags AI entries, parses doTitleTime into dotime and sorts with comp. The
 * network methods return at once and deliver results through the callbacks.
 */
package com.evdanix.ai_class.ui_new.report.model

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.ClassLearnHWBean
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean
import java.util.Collections

class LRFragmentModel {
    /**
     * homeworkList sorts with this field, so replacing it changes the order of homework lists.
     */
    var comp: Comparator<ClassLearnHWorkBean> = DoTimeComparator();


    fun getCourseRecord() {

    }

    fun getCourseItemDecoration() {

    }

    /**
     * 获取本地回看记录
     */
    fun getVideoRecord(skuId: Int): MutableList<Any> {
        // Requests at most 50 watch records for skuId. A null result becomes an empty list, and
        // the result is copied into a new ArrayList the caller may change.
        return ArrayList<Any>(VideoTransferHelper.getInstance().getVideoWatchInfo(50, skuId) ?: arrayListOf())
    }

    /**
     * 回看记录分割线
     */
    fun getVideoItemDecoration(list: List<Any>): HashMap<Int, String> {
        // Map keys are the list positions where a header goes. The element type is chosen from the
        // first element only, and every element is then cast to that type. An empty list, or an
        // unknown first type, gives an empty map.
        var map = HashMap<Int, String>();
        // The cutoff is the current time minus seven days, in milliseconds.
        var previousTime = getLatelyWeekTime()
        if (list.size > 0) {
            if (list[0] is UploadBean) {
                // If the first entry is recent, position 0 gets "近一周" and the scan stops at the
                // first older entry. For example, update times of now, now-2d, now-10d and now-20d
                // give {0: "近一周", 2: "更早"}.
                if ((list[0] as UploadBean).updateTime >= previousTime) {
                    map.put(0, "近一周");
                    for (uploadBean in list) {
                        if ((uploadBean as UploadBean).updateTime < previousTime) {
                            map.put(list.lastIndexOf(uploadBean), "更早");
                            break;
                        }
                    }
                } else {
                    // The first entry is already older than the cutoff, so a single "更早" header at
                    // 0 covers the whole list.
                    map.put(0, "更早");
                }
            } else if (list[0] is VideoRecordingBean) {
                if ((list[0] as VideoRecordingBean).updateTime>= previousTime) {
                    map.put(0, "近一周");
                    for (videoRecordingBean in list) {
                        if ((videoRecordingBean as VideoRecordingBean).updateTime < previousTime) {
                            map.put(list.lastIndexOf(videoRecordingBean), "更早");
                            break;
                        }
                    }
                } else {
                    map.put(0, "更早");
                }
            } else if (list[0] is ClassLearnHWorkBean) {
                // Homework and tiku entries are compared by parsing doTitleTime with the pattern
                // "yyyy-MM-dd HH:mm:ss", not by a stored millisecond field.
                if (DateUtils2.parseToMillis((list[0] as ClassLearnHWorkBean).doTitleTime, "yyyy-MM-dd HH:mm:ss") >= previousTime) {
                    map.put(0, "近一周");
                    for (classLearnHWorkBean in list) {
                        if (DateUtils2.parseToMillis((classLearnHWorkBean as ClassLearnHWorkBean).doTitleTime, "yyyy-MM-dd HH:mm:ss") < previousTime) {
                            map.put(list.lastIndexOf(classLearnHWorkBean), "更早");
                            break;
                        }
                    }
                } else {
                    map.put(0, "更早");
                }
            } else if (list[0] is ClassLearnTkuBean) {
                if (DateUtils2.parseToMillis((list[0] as ClassLearnTkuBean).doTitleTime, "yyyy-MM-dd HH:mm:ss") >= previousTime) {
                    map.put(0, "近一周");
                    for (classLearnTkuBean in list) {
                        if (DateUtils2.parseToMillis((classLearnTkuBean as ClassLearnTkuBean).doTitleTime, "yyyy-MM-dd HH:mm:ss") < previousTime) {
                            map.put(list.lastIndexOf(classLearnTkuBean), "更早");
                            break;
                        }
                    }
                } else {
                    map.put(0, "更早");
                }
            }
        }

        return map;
    }

    /**
     * 获取作业记录
     */
    fun getHomeWorkRecord(userId: Long, studentId: Long, skuId: Int, scheduleSerialNum: String, classStudentId: Int, classId: Int, scheduleId: Int,
                          callback: MVPModelCallbacks<List<ClassLearnHWorkBean>>) {
        // The API order differs from this method's parameters, and classId and scheduleId are
        // widened to Long.
        ServiceGenerator.getService(AiClassApi::class.java).homeWorkRecord(scheduleSerialNum, skuId, userId, classStudentId, classId.toLong(), studentId, scheduleId.toLong())
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<ClassLearnHWBean>() {
                    override fun onSuccess(t: ClassLearnHWBean?) {
                        // The response goes through homeworkList, so a null bean reaches the
                        // caller as an empty list, never null.
                        callback.onSuccess(homeworkList(t))
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callback.onException(model)
                    }
                });
    }


    /**
     * 获取题库做题记录
     */
    fun getTikuRecord(skuId: Int, userId: Long, limit: Int, pageIndex: Int,
                      callback: MVPModelCallbacks<List<ClassLearnTkuBean>>) {
        // limit and pageIndex are passed through unchanged for paging, and the result list is
        // forwarded as is, possibly null.
        ServiceGenerator.getService(AiClassApi::class.java).recordOfDoing(skuId, userId, limit, pageIndex).
                compose(RxSchedulers.compose()).
                subscribe(object : BaseObserver<List<ClassLearnTkuBean>>() {
                    override fun onSuccess(t: List<ClassLearnTkuBean>?) {
                        callback.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callback.onException(model)
                    }
                });
    }

    private fun getLatelyWeekTime(): Long {
        // 7*24*60*60*1000 is 604,800,000, which still fits in Int before it is subtracted from the
        // Long time.
        return (System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000)
    }

    /**
     * Merges the regular list (aItype false) and ailist (aItype true), changing each bean in place
     * by setting its flag and dotime. The merged list is sorted newest first. A null bean, or two
     * empty lists, gives an empty list. For example, a regular entry at 10:00 and an AI entry at
     * 12:00 on the same day come out with the AI entry first.
     */
    fun homeworkList(t: ClassLearnHWBean?): List<ClassLearnHWorkBean> {
        var list: ArrayList<ClassLearnHWorkBean> = arrayListOf()
        t?.let {
            if (it.list != null && it.list.size > 0) {
                for (classLearnHWorkBean in it.list) {
                    classLearnHWorkBean.aItype = false
                    classLearnHWorkBean.dotime = (DateUtils2.parseToMillis(classLearnHWorkBean.doTitleTime, "yyyy-MM-dd HH:mm:ss"))
                    list.add(classLearnHWorkBean)
                }
            }
            if (it.ailist != null && it.ailist.size > 0) {
                for (ailist in it.ailist) {
                    ailist.aItype = true
                    ailist.dotime = (DateUtils2.parseToMillis(ailist.doTitleTime, "yyyy-MM-dd HH:mm:ss"))
                    list.add(ailist)
                }
            }
        }
        // Collections.sort is stable, so entries with equal dotime keep regular entries ahead of
        // AI ones.
        Collections.sort(list, comp)
        return list
    }
}
