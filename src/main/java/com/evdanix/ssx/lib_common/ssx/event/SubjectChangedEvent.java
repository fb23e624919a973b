package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The home page switched to another subject: its question bank subject id and subject id. The home
 * content handles it as SwitchSubjectEvent (the first as its sku, the subject id as its subject type).
 */
public class SubjectChangedEvent extends SwitchSubjectEvent {

    private final String tikuSubjectId;
    private final String subjectId;

    public SubjectChangedEvent(String tikuSubjectId, String subjectId) {
        super(tikuSubjectId, subjectId);
        this.tikuSubjectId = tikuSubjectId;
        this.subjectId = subjectId;
    }

    public String getTikuSubjectId() {
        return tikuSubjectId;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
