/*
 * Holds one region's code and name plus a selection flag toggled through setIsSelect and
 * getIsSelect.
 */
package com.evdanix.qbank_transfer.bean.list

class TerrainEntity {

    private var isSelecte: Boolean = false//当前选中状态
    var cityCode: Int = 0//地区id
    lateinit var cityName: String //地区名称

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getIsSelect(): Boolean {
        return isSelecte
    }

}
