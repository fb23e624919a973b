/*
 * One point with a read-only name, counts and entries. chidEntryRemberNum is stored rather than
 * counted from the entries' whetherRember flags, so it does not follow a setWhetherRember call on
 * an entry.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * 一个考点:名称、词条数、已牢记词条数和它的词条
 */
public class ReciteEntryListVo {
    private String aiPointName;
    private int chidEntryNum;
    private int chidEntryRemberNum;
    private List<ReciteDetailVo> reciteDetailList;

    public String getAiPointName() {
        return aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}
