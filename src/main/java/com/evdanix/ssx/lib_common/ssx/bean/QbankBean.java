package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;

import java.util.List;

/**
 * The home page's question-bank item: the exam-prediction papers (jmyt), the chapters and the
 * hit rates shown beside the papers (online config "percent" + sku).
 */
public class QbankBean {

    private List<PapersEntity.Papers> jmyt;
    private List<TestChapterEntity> chapter;
    private List<String> percentage;

    public List<PapersEntity.Papers> getJmyt() {
        return jmyt;
    }

    public void setJmyt(List<PapersEntity.Papers> jmyt) {
        this.jmyt = jmyt;
    }

    public List<TestChapterEntity> getChapter() {
        return chapter;
    }

    public void setChapter(List<TestChapterEntity> chapter) {
        this.chapter = chapter;
    }

    public List<String> getPercentage() {
        return percentage;
    }

    public void setPercentage(List<String> percentage) {
        this.percentage = percentage;
    }
}
