/*
 * Formats the current time, in the default time zone, as twelve digits in yyyyMMddHHmm form, to
 * the minute.
 */
package com.evdanix.logupload.naming;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件命名器
 */
public class LogFileNamer {

    public static String getCurrentTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

}
