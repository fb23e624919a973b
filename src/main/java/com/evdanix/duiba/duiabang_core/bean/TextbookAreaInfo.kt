package com.evdanix.duiba.duiabang_core.bean

/**
 * Description	: 教材专区实体bean
 */
data class TextbookAreaInfo(
        var imgUrl: String, /*专区中间图片*/
        var mainTitle: String?, /*专区主题*/
        var assistantTitle: String, /*专区副标题*/
        var bookId: Int, /*专区id*/
        var hasUserArea: String, /*专区是否弹出答疑班 y/s*/
        var isOpenAppMainPage: String /*教材专区是否在主站打开 y/n*/
)
