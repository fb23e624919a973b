/*
 * Holds one lecture's data (IDs, names, video and handout details, a nested AuthorityUsersDto and
 * a list of ExamPoint) and flattens it to and from an Android Parcel. writeToParcel writes every
 * field in declaration order, and CREATOR reads the same sequence back into constructor arguments,
 * so the two must change together. Nested objects write their own fields inline, and their CREATOR
 * objects read them back.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so FlutterLecture() builds an instance with empty strings, zeros,
 * an empty list and a fresh AuthorityUsersDto; properties are mutable vars.
 */
data class FlutterLecture(
        var authorityUsersDto: AuthorityUsersDto? = AuthorityUsersDto(),
        var ccVideoId: String? = "",
        var chapterId: Int? = 0,
        var courseId: Int? = 0,
        var examPoints: List<ExamPoint>? = emptyList(),
        var id: Int? = 0,
        var lectureHandoutsUrl: String? = "",
        var lectureName: String? = "",
        var lectureOrder: Int? = 0,
        var lsUuId: String? = "",
        var lsVideoId: String? = "",
        var studyNum: String? = "",
        var type: Int? = 0,
        var videoLength: String? = "",
        var videoSize: String? = "",
        var videoUrl: String? = ""
) : Parcelable {

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents() = 0

    // Nullable non-string values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (authorityUsersDto == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The nested object's fields follow its flag directly, so AuthorityUsersDto.CREATOR
            // must be called at the same position when reading.
            authorityUsersDto!!.writeToParcel(this, flags)
        }
        // writeString accepts null, so String fields take no presence flag.
        writeString(ccVideoId)
        if (chapterId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(chapterId!!)
        }
        if (courseId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(courseId!!)
        }
        if (examPoints == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count precedes the elements: two exam points write 1, 2, then each point's
            // fields; an empty list writes 1, 0 and reads back as an empty list, not null.
            writeInt(examPoints!!.size)
            examPoints!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id!!)
        }
        writeString(lectureHandoutsUrl)
        writeString(lectureName)
        if (lectureOrder == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(lectureOrder!!)
        }
        writeString(lsUuId)
        writeString(lsVideoId)
        writeString(studyNum)
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(type!!)
        }
        writeString(videoLength)
        writeString(videoSize)
        writeString(videoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlutterLecture> = object : Parcelable.Creator<FlutterLecture> {
            // Arguments are positional and evaluated left to right, so each flag is read before
            // its value; swapping two reads here would shift every later field.
            override fun createFromParcel(source: Parcel): FlutterLecture = FlutterLecture(
                    if (source.readInt() == 0) null else AuthorityUsersDto.CREATOR.createFromParcel(source),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt().let { size ->
                        ArrayList<ExamPoint>(size).apply {
                            // Reads exactly size elements in sequence from the parcel.
                            repeat(size) { add(ExamPoint.CREATOR.createFromParcel(source)) }
                        }
                    },
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )

            // Returns a size-length array with every slot null.
            override fun newArray(size: Int): Array<FlutterLecture?> = arrayOfNulls(size)
        }
    }
}
