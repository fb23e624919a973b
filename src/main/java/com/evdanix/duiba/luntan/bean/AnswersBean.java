/*
 * A data holder for one solution post with its id, its title and its list of replies, each reply
 * carrying only a reply time.
 */
package com.evdanix.duiba.luntan.bean;

import java.util.List;

/**
 * 练习页顶部的真题解答帖, 带它的回复
 */
public class AnswersBean {
    private long id;
    private String title;
    private List<ReplysBean> replys;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<ReplysBean> getReplys() { return replys; }
    public void setReplys(List<ReplysBean> replys) { this.replys = replys; }

    /**
     * A static nested class, so it can be created and filled on its own, without an AnswersBean
     * instance.
     */
    public static class ReplysBean {
        private long replyTime;

        public long getReplyTime() { return replyTime; }
        public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
    }
}
