package com.evdanix.clockin.entity

/**
 * 服务器时间
 */
class ClockTimestamp
