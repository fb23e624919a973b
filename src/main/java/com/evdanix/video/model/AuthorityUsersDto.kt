/*
 * Holds one followed-anchor entry and moves it through a Parcel by hand. The nullable id is
 * written as a presence flag followed by the value, and the four strings follow in field order;
 * createFromParcel must read in exactly that order.
 */
package com.evdanix.video.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 已关注主播列表
 * @param id 主播的技术id
 * @param introduct 主播介绍
 * @param nickName 主播昵称
 * @param signature 主播个签
 * @param smallImg 主播头像地址
 */
data class AuthorityUsersDto(
        var id:Int? = 0,
        var introduct:String? = "",
        var nickName:String? = "",
        var signature:String? = "",
        var smallImg:String? = "",

):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 可空Int：先写是否存在的标记，再写值
        val id = this.id
        // For example, id = 5 writes 1 then 5, while null writes only 0.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(introduct)
        parcel.writeString(nickName)
        parcel.writeString(signature)
        parcel.writeString(smallImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<AuthorityUsersDto> {
        override fun createFromParcel(parcel: Parcel): AuthorityUsersDto {
            // Arguments are evaluated left to right, so the presence flag is read before the id
            // value and the strings after it.
            return AuthorityUsersDto(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthorityUsersDto?> {
            return arrayOfNulls(size)
        }
    }

}
