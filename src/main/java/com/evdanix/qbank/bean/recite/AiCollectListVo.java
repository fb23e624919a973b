/*
 * Wraps the point list. It has no default, so getReciteCollectList returns null if the data omit
 * it.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * 收藏或已牢记的考点列表
 */
public class AiCollectListVo {
    private List<ReciteCollectListItemVo> reciteCollectList;

    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }
}
