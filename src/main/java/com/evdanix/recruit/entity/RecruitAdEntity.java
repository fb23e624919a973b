/*
 * Holds the type of one ad slot, read through its single getter.
 */
package com.evdanix.recruit.entity;

/**
 * 招聘页的广告位；adType 5 的由宿主过滤掉
 */
public class RecruitAdEntity {
    private int adType;

    public int getAdType() {
        return adType;
    }
}
