/*
 * Holds four values for an extension entrance, two booleans and two int codes, and bases value
 * equality, a matching hash and a text form on all four.
 */
package com.evdanix.ai_class.entity;

/**
 * 文件描述：延期服务入口实体
 */
public class ExtensionEntranceBean {

    private boolean showEntrance;   //是否显示延期入口
    private boolean noticeStatus;
    private int delayApplyStatus;    //延期申请状态
    private int delayApplyResult;    //延期申请结果

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }

    public boolean isNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(boolean noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public int getDelayApplyStatus() {
        return delayApplyStatus;
    }

    public void setDelayApplyStatus(int delayApplyStatus) {
        this.delayApplyStatus = delayApplyStatus;
    }

    public int getDelayApplyResult() {
        return delayApplyResult;
    }

    public void setDelayApplyResult(int delayApplyResult) {
        this.delayApplyResult = delayApplyResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects null and subclasses, unlike the instanceof checks in the
        // other beans.
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionEntranceBean bean = (ExtensionEntranceBean) o;
        // Equal only when all four fields match exactly.
        return showEntrance == bean.showEntrance &&
                noticeStatus == bean.noticeStatus &&
                delayApplyStatus == bean.delayApplyStatus &&
                delayApplyResult == bean.delayApplyResult;
    }

    @Override
    public int hashCode() {
        // Starts from the first boolean as 0 or 1, then folds in each later field as 31 times the
        // running value plus that field. For example, true, false, 2, 1 gives 1, 31, 963, 29854.
        // Large codes wrap around in int arithmetic.
        int result = showEntrance ? 1 : 0;
        result = 31 * result + (noticeStatus ? 1 : 0);
        result = 31 * result + delayApplyStatus;
        result = 31 * result + delayApplyResult;
        return result;
    }

    @Override
    public String toString() {
        return "ExtensionEntranceBean{" +
                "showEntrance=" + showEntrance +
                ", noticeStatus=" + noticeStatus +
                ", delayApplyStatus=" + delayApplyStatus +
                ", delayApplyResult=" + delayApplyResult +
                '}';
    }
}
