package com.evdanix.duiavideomiddle.bean

/** Casting ended at this position (seconds); the player seeks there. Negative when none was known. */
class DlnaVideoBean(val prgress: Int)

/** The renderer's position (seconds) while casting. */
class VideoPlayProgressBean(val prgress: Int)

/** What was watched while casting: total watch time and the time since the last report. */
class VideoTongjiBean(val timeProgress: Float, val timeCount: Float)
