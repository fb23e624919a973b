/*
 * Describes one video lecture as a Parcelable data class, so it can travel inside an Android
 * Intent or Bundle.
 */
package com.evdanix.video.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads only the constructor properties, and the text fields default to empty
 * strings rather than null.
 */
@Parcelize
data class FlutterVideo(
    var ccVideoId: String? = "",
    var chapterId: Int = 0,
    var courseId: Int = 0,
    var id: Int = 0,
    var lectureHandoutsUrl: String? = "",
    var lectureName: String? = "",
    var lectureOrder: Int? = 0,
    var lsUuId: String? = "",
    var lsVideoId: String? = "",
    var studyNum: String? = "",
    var type: Int? = 0,
    var videoLength: String? = "",
    var videoSize: String? = "",
    var videoUrl: String? = "",
    var examPoints: List<ExamPoint>? = null
) : Parcelable
