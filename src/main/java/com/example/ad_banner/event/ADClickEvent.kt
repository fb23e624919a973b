/*
 * Wraps an ADBanner and derives values from its id and typeContent: an H5 view URL built from the
 * base URL and the banner id, a consultation id taken only when typeContent starts with a fixed
 * prefix, and a numeric goods id parsed from typeContent. The companion constants are banner type
 * codes, and crmScene and crmPosition start empty for callers to fill.
 */
package com.example.ad_banner.event

import android.text.TextUtils

import com.example.ad_banner.ADBanner
import com.example.welcome_banner.BaseUrlProvider
import com.tencent.mars.xlog.Log

class ADClickEvent(val adBanner: ADBanner) {

    val TAG = this::class.java.simpleName
    var crmScene = ""
    var crmPosition = ""

    /**
     * Copied once at construction, so later changes to adBanner.type are not seen here.
     */
    var type = adBanner.type

    companion object {
        const val AD_TYPE_GENERAL = 1  // 通用咨询
        const val AD_TYPE_GOODS_DETAIL = 2//商品详情
        const val AD_TYPE_GOODS_LIST = 3//商品列表
        const val AD_TYPE_XN = 4//咨询(facebook)
        const val AD_TYPE_NATIVE =
            5//跳转商品咨询（typeContent:商品id值\facebook name值 \whatsApp 号码\自定义跳转H5的超链接）

        const val AD_TYPE_LINK = 6//h5链接
        const val AD_TYPE_MINI_PROGRAM = 7//小程序
        const val AD_TYPE_DUIA_PARTNER = 8//appPartnerId
        const val AD_TYPE_BOOK_GOODS_DETAIL = 9//商品详情
        const val AD_TYPE_ACTIVITY_LINK = 10//活动链接
    }

    /**
     * 获取h5链接
     */
    val aDH5Url: String
        get() {
            val h5UrlAd = StringBuffer()
            // For banner id 42 this yields the base URL followed by "appBanner/view?id=42".
            h5UrlAd.append(BaseUrlProvider.getBaseUrl()).append("appBanner/").append("view?id=")
                .append(adBanner.id)
            return h5UrlAd.toString()
        }

    /**
     * 获取咨询ID
     */
    val xNID: String
        get() {
            var xnId = ""
            if (!TextUtils.isEmpty(adBanner.getTypeContent())) {
                val typeContent = adBanner.getTypeContent()
                // The whole typeContent, prefix included, is returned; anything else yields an
                // empty string.
                if (typeContent!!.startsWith("YOUR_XN_SITE_ID")) xnId = adBanner.getTypeContent()
            }
            return xnId
        }

    /**
     * 获取商品ID 商品详情id
     */
    val goodsID: Int
        get() {
            var goodsID = 0
            try {
                // A null or non-numeric typeContent throws NumberFormatException, which is logged
                // and leaves 0, so "12" gives 12 and "abc" gives 0.
                goodsID = Integer.parseInt(adBanner.getTypeContent())
            } catch (e: NumberFormatException) {
                Log.e(
                    TAG,
                    "商品详情类型广告TypeContent参数转换异常\nadBanner:" + adBanner
                )
            }
            return goodsID
        }


}
