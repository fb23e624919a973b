/*
 * Holds one page of topics in plain fields that have getters but no setters, so nothing in the
 * class fills them; they stay null or zero unless set from outside. Each topic in data carries its
 * own author as a nested UserBean.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

/**
 * A page of forum topics (TopicApi.getTopicPage), shown by the home feed's certificate list.
 */
public class TopicPageBean {

    /**
     * Null when no list was filled in, so callers check it before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long id;
        private String title;
        /**
         * The element type is left as Object, so whoever reads an image entry has to check or cast
         * it.
         */
        private List<Object> imgs;
        private int viewNum;
        private long createTime;
        private UserBean user;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Object> getImgs() {
            return imgs;
        }

        public int getViewNum() {
            return viewNum;
        }

        public long getCreateTime() {
            return createTime;
        }

        public UserBean getUser() {
            return user;
        }
    }

    /**
     * The author of one topic, reached through DataBean.getUser.
     */
    public static class UserBean {

        private String username;
        private String picUrl;

        public String getUsername() {
            return username;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
