package com.evdanix.qbank_transfer.bean;

import java.io.Serializable;

/**
 * Question-bank answer passed between modules as JSON.
 */
public class HomeExamInfosEntity implements Serializable {

    private int cityCode;
    /** 1: ext is the exam month; 2: no date; 3: ext is the days left. */
    private int type;
    private boolean nextYear;
    private String ext;

    public int getCityCode() {
        return cityCode;
    }

    public int getType() {
        return type;
    }

    public boolean isNextYear() {
        return nextYear;
    }

    public String getExt() {
        return ext;
    }
}
