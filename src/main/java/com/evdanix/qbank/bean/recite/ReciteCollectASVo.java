/*
 * Wraps the entries of one point. The list is null when it is omitted.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * 一个考点下收藏或已牢记的词条
 */
public class ReciteCollectASVo {
    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }
}
