package com.evdanix.duiba.duiabang_core.bean

/**
 * 每日一价（HottestEverydayPriceInfo）所带的题库信息；代码中未读取其字段
 */
class EverydayPriceTikuInfo
