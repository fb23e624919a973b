package com.evdanix.textdown.download.courseware;

/**
 * 课件下载开始、完成、停止或出错时发出（缓存中列表据此刷新）
 */
public class CoursewareDownEvent {
}
