/*
 * Parsed from the stored json by PrivacyCheckHelper, whose update check compares effectiveDate
 * with the date the user last agreed to.
 */
package com.evdanix.tool_core.entity;

/**
 * 隐私协议更新信息
 */
public class UpdateAgreeEntity {

    private long effectiveDate;
    private String protocolName;
    private String firstContent;
    private String secondContent;

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getFirstContent() {
        return firstContent;
    }

    public String getSecondContent() {
        return secondContent;
    }
}
