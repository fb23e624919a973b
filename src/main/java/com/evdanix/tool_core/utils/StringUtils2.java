package com.evdanix.tool_core.utils;

import java.util.List;

/**
 * Empty checks for texts and lists.
 */
public class StringUtils2 {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
