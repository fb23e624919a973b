/*
 * Holds one chapter with its lectures and moves it through a Parcel by hand. Each nullable Int and
 * the lecture list get a presence flag before their data, and createFromParcel reads them back in
 * the same field order, so the two methods must change together.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults apply only when the constructor is called without arguments; unparcelling passes every
 * field explicitly, nulls included.
 */
data class Chapter(
	var chapterName: String? = "",//章节名称
	var chapterOrder: Int? = 0,//章节顺序
	var courseId: Int? = 0,//所属课程ID
	var id: Int? = 0,//章节ID
	var lectures: List<FlutterLecture>? = emptyList()//课程列表
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chapterName)
        // 可空字段：先写是否存在的标记，再写值
        val chapterOrder = this.chapterOrder
        if (chapterOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chapterOrder)
        }
        val courseId = this.courseId
        if (courseId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(courseId)
        }
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        // The list is written as flag, size, then each lecture inline; e.g. two lectures give 1,
        // 2, lecture 0, lecture 1. Each lecture's writeToParcel must write exactly what
        // FlutterLecture.CREATOR reads back.
        val lectures = this.lectures
        if (lectures == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lectures.size)
            for (lecture in lectures) {
                lecture.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Chapter> {
        override fun createFromParcel(parcel: Parcel): Chapter {
            val chapterName = parcel.readString()
            val chapterOrder = if (parcel.readInt() == 0) null else parcel.readInt()
            val courseId = if (parcel.readInt() == 0) null else parcel.readInt()
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            var lectures: ArrayList<FlutterLecture>? = null
            // A flag of 0 restores a null list, while an empty list comes back as an empty
            // ArrayList.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                lectures = ArrayList(size)
                for (i in 0 until size) {
                    lectures.add(FlutterLecture.CREATOR.createFromParcel(parcel))
                }
            }
            return Chapter(chapterName, chapterOrder, courseId, id, lectures)
        }

        override fun newArray(size: Int): Array<Chapter?> {
            return arrayOfNulls(size)
        }
    }

}
