/*
 * Pop-up data: an icon string, two titles and typed items.
 */
package com.evdanix.guide.bean

data class PopWindowBean<T>(val icon:String,var titleCn:String,var titleEn:String,var datas:List<T>)
