package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The home page switched to another subject: its question bank subject id and subject id.
 */
public class SubjectChangedEvent {

    private final String tikuSubjectId;
    private final String subjectId;

    public SubjectChangedEvent(String tikuSubjectId, String subjectId) {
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
