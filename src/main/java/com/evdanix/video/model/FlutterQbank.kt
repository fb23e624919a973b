/*
 * Lets one question-bank point record be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in constructor order, and CREATOR reads them back in that same
 * order to rebuild the object, so the two must always change together.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Flutter 题库实体类
 */
data class FlutterQbank(
    var displayOn: Int? = 0,
    var frequence: Int? = 0,
    var id: String? = "",
    var importence: Int? = 0,
    var lastDoStatus: Int = -1,
    var lastDoUserPaperId: String? = "",
    var onePointName: String? = "",
    var pointName: String? = "",
    var subId: String? = "",
    var titleCount: Int? = 0,
    var twoPointName: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable Int is written as a flag, 0 for null or 1 followed by the value; for
        // example, displayOn = 5 writes 1 then 5, while null writes only 0.
        if (displayOn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(displayOn!!)
        }
        if (frequence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(frequence!!)
        }
        dest.writeString(id)
        if (importence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(importence!!)
        }
        // lastDoStatus cannot be null, so it is written without a flag.
        dest.writeInt(lastDoStatus)
        dest.writeString(lastDoUserPaperId)
        dest.writeString(onePointName)
        dest.writeString(pointName)
        dest.writeString(subId)
        if (titleCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(titleCount!!)
        }
        dest.writeString(twoPointName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlutterQbank> = object : Parcelable.Creator<FlutterQbank> {
            override fun createFromParcel(parcel: Parcel): FlutterQbank {
                // The values are read by position, and each flag is checked before its value is
                // read, so a null field uses one int and a present field uses two.
                return FlutterQbank(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<FlutterQbank?> {
                return arrayOfNulls(size)
            }
        }
    }
}
