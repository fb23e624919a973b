package com.evdanix.duiba.luntan.voiceplay

/**
 * 电台播放暂停；PauseEvent、HeadsetPauseEvent、VoicePausedEvent 都是它
 */
open class VoicePlayPauseEvent

/**
 * 播放器暂停
 */
class PauseEvent : VoicePlayPauseEvent()

/**
 * 耳机拔出后暂停
 */
class HeadsetPauseEvent : VoicePlayPauseEvent()

/**
 * 录音时暂停了播放
 */
class VoicePausedEvent : VoicePlayPauseEvent()

/**
 * 电台播放继续
 */
class VoicePlayResumeEvent
