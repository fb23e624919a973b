/*
 * A read-only holder of two totals and the point list. When they are absent, the totals default to
 * 0 and the list to null.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * 背题首页:收藏数、已牢记数和各考点的词条列表
 */
public class AiExampointListVo {
    private int reciteCollectNum;
    private int reciteRemberNum;
    private List<ReciteEntryListVo> reciteEntryList;

    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }
}
