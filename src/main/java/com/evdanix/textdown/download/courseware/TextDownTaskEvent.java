/*
 * Wraps a courseware task and a state code for EventBus subscribers; CoursewareDownloader posts
 * state 0 with the finished task on the main thread.
 */
package com.evdanix.textdown.download.courseware;

/**
 * 课件下载状态事件；state 0：下载完成
 */
public class TextDownTaskEvent {

    private final int state;
    private final TextDownTaskInfo taskInfo;

    public TextDownTaskEvent(int state, TextDownTaskInfo taskInfo) {
        this.state = state;
        this.taskInfo = taskInfo;
    }

    public int getState() {
        return state;
    }

    public TextDownTaskInfo getTaskInfo() {
        return taskInfo;
    }
}
