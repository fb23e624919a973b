/*
 * Parcelable award data. The Parcel constructor reads id, image, name, type and days in the same
 * order writeToParcel writes them, so a field added to one must be added at the same position in
 * the other. Id and type start at -1 while unset.
 */
package com.evdanix.clockin.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 打卡达标获得的奖励
 */
open class BaseAward() : Parcelable {
    var id = -1L//奖励id
    var giftImg: String? = null//奖品图片
    var giftName: String? = null//奖品名称
    var giftType = -1//奖品类型
    var limitDays = 0//获得奖品所需的连续打卡天数

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        giftImg = parcel.readString()
        giftName = parcel.readString()
        giftType = parcel.readInt()
        limitDays = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(giftImg)
        parcel.writeString(giftName)
        parcel.writeInt(giftType)
        parcel.writeInt(limitDays)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BaseAward> {
        override fun createFromParcel(parcel: Parcel) = BaseAward(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BaseAward>(size)
    }
}
