/*
 * Pairs a chapter id with its homework list, and bases equality, hashing and text output on
 * exactly those two fields.
 */
package com.evdanix.ai_class.entity;

import java.util.List;
import java.util.Objects;

public class ClassHomeWorkListBean {

    private int chapterId;
    private List<HomeWorkListBean> homeWorkList;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public List<HomeWorkListBean> getHomeWorkList() {
        return homeWorkList;
    }

    public void setHomeWorkList(List<HomeWorkListBean> homeWorkList) {
        this.homeWorkList = homeWorkList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and lets subclass instances compare equal.
        if (!(o instanceof ClassHomeWorkListBean)) return false;
        ClassHomeWorkListBean that = (ClassHomeWorkListBean) o;
        // Objects.equals treats two null lists as equal; otherwise it defers to the list's own
        // equals, which compares elements in order.
        return chapterId == that.chapterId &&
                Objects.equals(homeWorkList, that.homeWorkList);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal beans always hash alike.
        return Objects.hash(chapterId, homeWorkList);
    }

    @Override
    public String toString() {
        return "ClassHomeWorkListBean{" +
                "chapterId=" + chapterId +
                ", homeWorkList=" + homeWorkList +
                '}';
    }
}
