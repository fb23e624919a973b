package com.evdanix.recruit.ui.resume.utils;

/**
 * 简历文字：服务端用 &lt;br&gt; 存换行，输入框里用 \n；性别 1 男、2 女
 */
public class ResumeUtils {

    public static String replaceBrToN(String content) {
        return content == null ? "" : content.replaceAll("(?i)<br\\s*/?>", "\n");
    }

    public static String replaceNToBr(String content) {
        return content == null ? "" : content.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** label 为空时返回 sex 对应的文字（String），否则返回 label 对应的编号（Integer，认不出为 0） */
    public static Object changeSexType(int sex, String label) {
        if (label == null || label.isEmpty()) {
            return sex == 1 ? "男" : sex == 2 ? "女" : "";
        }
        return "男".equals(label) ? 1 : "女".equals(label) ? 2 : 0;
    }
}
