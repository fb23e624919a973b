/*
 * Holds one city's code, nullable name and selected flag; name and flag are private and only
 * reached through explicit accessors.
 */
package com.evdanix.qbank.bean.list

class TerrainEntity {
    var cityCode: Int = 0//城市编码
    private var cityName: String? = null//地区名称
    private var isSelecte: Boolean = false//是否为选中地区

    fun getCityName(): String? = cityName

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getIsSelect(): Boolean = isSelecte
}
