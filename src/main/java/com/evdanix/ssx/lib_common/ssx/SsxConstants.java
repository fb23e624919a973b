package com.evdanix.ssx.lib_common.ssx;

/**
 * Values the shell's pages hand to the web shop.
 */
public class SsxConstants {

    /** The page type of the new user's welfare page. */
    public static final String WELFARE_PAGE_TYPE = "new_user_welfare";
}
