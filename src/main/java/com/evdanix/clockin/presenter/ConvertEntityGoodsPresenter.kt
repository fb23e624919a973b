/*
 * Contract for loading a physical reward's consignee details and saving the user's edited delivery
 * address.
 */
package com.evdanix.clockin.presenter

interface ConvertEntityGoodsPresenter{

    fun loadConsigneeInfo(giftId:Long)

    fun saveConsigneeInfo(
            giftId:Long,
            username:String,
            mobile:String,
            province:String,
            city:String,
            area:String,
            address:String)
}
