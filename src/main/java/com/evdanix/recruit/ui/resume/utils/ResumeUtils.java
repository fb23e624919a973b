package com.evdanix.recruit.ui.resume.utils;

/**
 * 简历文字：服务端用 &lt;br&gt; 存换行，输入框里用 \n
 */
public class ResumeUtils {

    public static String replaceBrToN(String content) {
        return content == null ? "" : content.replaceAll("(?i)<br\\s*/?>", "\n");
    }

    public static String replaceNToBr(String content) {
        return content == null ? "" : content.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
