/*
 * Holds one course record and converts it to and from an Android Parcel so it can be passed
 * between components. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: category, id, image, serverType, studentNum, subtitle, title, type. If a field is
 * added or moved, both places must change together. Otherwise later reads land on the wrong bytes.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

data class Course(
        var category: String? ="",//章节的分类名称  服务端的备考，培训的备考，sofh的备考
        var id: Int? = 0,//得到备考的classId
        var image: String? ="",//房间背景
        var serverType: String? ="",
        var studentNum: Int? = 0,//学生数
        var subtitle: String? ="",//分类名称
        var title: String? ="",//班级名称
        var type: Int? = 0//班级类型，8=服务版，3=培训版
) : Parcelable {
    // Nullable Int fields are preceded by a presence marker (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    /**
     * Strings are written directly. Each Int is written as a marker followed by its value: a null
     * id writes one int (0), while id 5 writes two (1, then 5).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        // The mutable property is copied to a local so the null check smart-casts it to Int for
        // writeInt.
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(image)
        parcel.writeString(serverType)
        val studentNum = this.studentNum
        if (studentNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(studentNum)
        }
        parcel.writeString(subtitle)
        parcel.writeString(title)
        val type = this.type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework finds the creator through this object named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }
}
