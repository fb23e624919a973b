package com.evdanix.duiavideomiddle.bean

/**
 * The share settings of the video page (appShare/findCommonShareList), handed on whole to
 * ConfigManager.
 */
class NormalShareInfo
