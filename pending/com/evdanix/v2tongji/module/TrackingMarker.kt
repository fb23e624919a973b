package com.evdanix.v2tongji.module

/**
 *
 * 类 名：TrackingMarker
 *
 * 描 述：V2功能模块【具备模块埋点，页面统计的模块】标识【实现此接口】
 *
 */

interface TrackingMarker
