package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A subject of an exam subject's (sku's) main page entry (BigMainBean.subjectRelation), with its
 * id in the course system and in the question bank.
 */
public class SubjectVo {

    private String subjectId;
    private String tikuSubjectId;
    private String subjectTypeName;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTikuSubjectId() {
        return tikuSubjectId;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.subjectTypeName = subjectTypeName;
    }
}
