/*
 * Holds one exam point record, made of string fields and two nullable Int fields, and parcels it
 * in a fixed field order. The Parcel constructor reads back the three strings, then importence and
 * lastDoStatus (each behind a marker), then the remaining six strings. This order must match
 * writeToParcel exactly. getlastDoStatus gives callers a non-null status by mapping null to -1.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

data class ExamPoint(
        var displayOn: String?  = "",//是否显示 1显示0不显示
        var frequence: String?  = "",//频率星级 1-5
        var id: String?  = "",//考点id
        var importence: Int? = 0,//重要度1到5
        var lastDoStatus: Int? =-1,//上次做题的状态 -1为做过   0为未通过  1为已经通过 2是有曾经做过记录未做完
        var lastDoUserPaperId: String?  ="",//上次做题的试卷Id(为了继续做题)
        var onePointName: String?  ="",//考点一级名字
        var pointName: String?  ="",//考点名字
        var subId: String?  ="",//科目id
        var titleCount: String?  ="",//题目数
        var twoPointName: String?  =""//考点二级名字
) : Parcelable {
    // Nullable Int fields are preceded by a presence marker (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The field order must match the Parcel constructor: displayOn, frequence, id, importence,
     * lastDoStatus, then lastDoUserPaperId through twoPointName.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayOn)
        parcel.writeString(frequence)
        parcel.writeString(id)
        val importence = this.importence
        if (importence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(importence)
        }
        // Null and -1 stay distinct across the parcel. A status of -1 writes 1, -1, while null
        // writes only 0 and is read back as null.
        val lastDoStatus = this.lastDoStatus
        if (lastDoStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lastDoStatus)
        }
        parcel.writeString(lastDoUserPaperId)
        parcel.writeString(onePointName)
        parcel.writeString(pointName)
        parcel.writeString(subId)
        parcel.writeString(titleCount)
        parcel.writeString(twoPointName)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework finds this creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ExamPoint> {
        override fun createFromParcel(parcel: Parcel): ExamPoint {
            return ExamPoint(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<ExamPoint?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This is a separate function from the Kotlin property getter, which stays available and can
     * return null. For example, a null status returns -1, and 2 returns 2.
     */
    fun getlastDoStatus():Int{
      return lastDoStatus ?:-1
    }
}
