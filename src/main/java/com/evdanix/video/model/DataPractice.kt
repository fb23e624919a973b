/*
 * Combines a list of Chapter objects with one Course and parcels them as a nested structure. The
 * chapters block is written first and the course block second, and the Parcel constructor reads
 * them back in that same order. The bytes for each element are produced by Chapter's and Course's
 * own parcel code.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

data class DataPractice(
        var chapters: List<Chapter>? = listOf(),
        var course: Course? = Course()
):Parcelable {
    // Each nullable field is preceded by a presence marker (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { Chapter.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else Course.CREATOR.createFromParcel(parcel))


    /**
     * The list is written as a marker, then a count, then each chapter in order. Two chapters
     * write 1, 2, A, B. An empty list writes 1, 0 and reads back as an empty list rather than
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val chapters = this.chapters
        if (chapters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chapters.size)
            for (chapter in chapters) {
                // Chapters are written inline with no separators, so reading depends on the count
                // written before them.
                chapter.writeToParcel(parcel, flags)
            }
        }
        val course = this.course
        if (course == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The course bytes follow the marker directly, where Course's Parcel constructor
            // expects them.
            course.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<DataPractice> {
        override fun createFromParcel(parcel: Parcel): DataPractice {
            return DataPractice(parcel)
        }

        override fun newArray(size: Int): Array<DataPractice?> {
            return arrayOfNulls(size)
        }
    }


}
