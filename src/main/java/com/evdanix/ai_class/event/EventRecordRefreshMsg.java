/*
 * Immutable event that carries the class id and chapter name whose listening records must be
 * reloaded.
 */
package com.evdanix.ai_class.event;

/**
 * 本地存下一条听课记录后发出：该班级（及章节）的听课记录需刷新
 */
public class EventRecordRefreshMsg {

    public final int classId;
    public final String chapterName;

    public EventRecordRefreshMsg(int classId, String chapterName) {
        this.classId = classId;
        this.chapterName = chapterName;
    }
}
