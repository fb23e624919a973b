/*
 * Wraps the tapped record as a plain Object, so subscribers must test its concrete type.
 */
package com.evdanix.ai_class.ui.learningrecord.event;

/**
 * 学习记录列表中点了一条记录（听课、已看视频、做题或讨论记录）
 */
public class RecordItemClickEvent {

    private final Object record;

    public RecordItemClickEvent(Object record) {
        this.record = record;
    }

    public Object getRecord() {
        return record;
    }
}
