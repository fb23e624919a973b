/*
 * Holds the three lists behind the home feed's forum item, each written and read through its own
 * plain setter and getter pair with no copying or checks, so a list that was never set reads back
 * as null.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;

import java.util.List;

/**
 * The home feed's forum item: its categories, top topics and certificate topics.
 */
public class ForumBean {

    private List<LabelLunTanHomeSearch> topicBeans;
    private List<TopicGeneralTop3> hot3Beans;
    /**
     * Unlike the other two lists, whose elements are forum module entities, this one holds
     * TopicPageBean's nested DataBean.
     */
    private List<TopicPageBean.DataBean> hot4Beans;

    public List<LabelLunTanHomeSearch> getTopicBeans() {
        return topicBeans;
    }

    public void setTopicBeans(List<LabelLunTanHomeSearch> topicBeans) {
        this.topicBeans = topicBeans;
    }

    public List<TopicGeneralTop3> getHot3Beans() {
        return hot3Beans;
    }

    public void setHot3Beans(List<TopicGeneralTop3> hot3Beans) {
        this.hot3Beans = hot3Beans;
    }

    public List<TopicPageBean.DataBean> getHot4Beans() {
        return hot4Beans;
    }

    public void setHot4Beans(List<TopicPageBean.DataBean> hot4Beans) {
        this.hot4Beans = hot4Beans;
    }
}
