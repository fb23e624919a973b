package com.evdanix.qbank.bean

/**
 * 全科刷题的结果(由 papers/brush 返回,原样交给调用方)
 */
class PapersBrushEntity
