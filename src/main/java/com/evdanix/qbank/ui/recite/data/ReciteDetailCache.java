/*
 * Keeps one shared list of recite detail items in a lazily created singleton. The list stays until
 * it is replaced, and a read before any set returns null.
 */
package com.evdanix.qbank.ui.recite.data;

import com.evdanix.qbank.bean.recite.ReciteDetailVo;

import java.util.List;

public class ReciteDetailCache {

    private List<ReciteDetailVo> detailList;

    private static ReciteDetailCache instance;

    private ReciteDetailCache() {
    }

    public static ReciteDetailCache getInstance() {
        if (instance == null) {
            instance = new ReciteDetailCache();
        }
        return instance;
    }

    public List<ReciteDetailVo> getDetailList() {
        // Returns the stored reference itself, not a copy, so changes made by a caller show up for
        // every later reader.
        if (detailList != null) {
            return detailList;
        }
        return null;
    }

    public void setDetailList(List<ReciteDetailVo> detailList) {
        this.detailList = detailList;
    }
}
