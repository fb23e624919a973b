/*
 * A data holder for three post counts of a category: today's, the total and the number online.
 */
package com.evdanix.duiba.luntan.bean;

/**
 * 分类的帖子数: 今日, 总数, 在线
 */
public class TopicPageNumBean {
    private int today;
    private int total;
    private int online;

    public int getToday() { return today; }
    public void setToday(int today) { this.today = today; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getOnline() { return online; }
    public void setOnline(int online) { this.online = online; }
}
