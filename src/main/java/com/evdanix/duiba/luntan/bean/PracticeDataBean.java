/*
 * A data holder for one practice category with its name, posts, page counts and a selection flag.
 * It also holds a list adapter so the screen can reuse one adapter per category instead of
 * building a new one.
 */
package com.evdanix.duiba.luntan.bean;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 练习页的一个分类: 名称, 帖子, 帖子数; adapter 缓存该分类的列表 adapter
 */
public class PracticeDataBean {
    private String cateName;
    private List<CateNameBean> cateNameBeans;
    private TopicPageNumBean pageNumBean;
    /**
     * Screen state rather than data from the server; it marks the category currently chosen.
     */
    private boolean isSelect;
    /**
     * Typed with a wildcard, so any RecyclerView adapter fits; callers must cast it back to its
     * concrete class.
     */
    private RecyclerView.Adapter<?> adapter;

    public String getCateName() { return cateName; }
    public void setCateName(String cateName) { this.cateName = cateName; }
    public List<CateNameBean> getCateNameBeans() { return cateNameBeans; }
    public void setCateNameBeans(List<CateNameBean> cateNameBeans) { this.cateNameBeans = cateNameBeans; }
    public TopicPageNumBean getPageNumBean() { return pageNumBean; }
    public void setPageNumBean(TopicPageNumBean pageNumBean) { this.pageNumBean = pageNumBean; }
    public boolean isSelect() { return isSelect; }
    public void setSelect(boolean select) { isSelect = select; }
    public RecyclerView.Adapter<?> getAdapter() { return adapter; }
    public void setAdapter(RecyclerView.Adapter<?> adapter) { this.adapter = adapter; }
}
