package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The user's profile sent with the XN statistics' start-up call ("-1" for what was not asked).
 */
public class XnTongjiStartBean {
    public String gender;
    public String age_group;
    public String occupation;
    public String provinces;
    public String city;
    public String zone;
    public String town;
    public String is_first_examination;
}
