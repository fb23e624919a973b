package com.evdanix.qbank_transfer.bean;

import java.util.List;

import java.io.Serializable;

/**
 * Question-bank answer passed between modules as JSON.
 */
public class TestChapterEntity implements Serializable {

    private long id;
    private String name;
    /** The chapter's papers (sections), as the question bank sends them. */
    private List<Object> paperList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** How many sections (papers) the chapter holds. */
    public int getChildCount() {
        return paperList == null ? 0 : paperList.size();
    }
}
