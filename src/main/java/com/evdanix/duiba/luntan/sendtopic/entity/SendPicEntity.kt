package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * 发帖选的一张图：原图路径、压缩后的路径；没有图时是“添加”按钮，resId 为它的图标
 */
class SendPicEntity(var picPath: String, var picCatePath: String, var resId: Int)
