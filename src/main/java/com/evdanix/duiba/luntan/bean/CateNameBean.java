/*
 * A data holder for one post within a practice category: its id, topic text, view count and
 * creation time.
 */
package com.evdanix.duiba.luntan.bean;

/**
 * 练习页分类下的一篇帖子
 */
public class CateNameBean {
    private long id;
    private String topic;
    private int viewNum;
    /**
     * A long timestamp; TimeFormatUtils.formatTime can render it once it is in milliseconds.
     */
    private long createTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public int getViewNum() { return viewNum; }
    public void setViewNum(int viewNum) { this.viewNum = viewNum; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
