/*
 * A node of a testing-point tree: each node holds its counts and its last attempt, and nests its
 * children in childPoints, which are of the same type. Two further flags record whether the node
 * is expanded and whether it is chosen for export. Every field has a setter, so nodes can be
 * changed in place.
 */
package com.evdanix.qbank.bean.points;

import java.util.ArrayList;

/**
 * 考点(三级树),也是错题本/收藏按考点分组的一项
 */
public class TestingPointsEntity {
    private long id;
    private String name;
    private int titleCount;//题目数
    private int doTitleCount;//已做题数
    private int starNum;//考频星级
    /**
     * childCount is a stored value, not computed from childPoints.size(), so the two can differ.
     */
    private int childCount;
    /**
     * Initialized empty, so a leaf has an empty list rather than null, unless setChildPoints
     * passes null.
     */
    private ArrayList<TestingPointsEntity> childPoints = new ArrayList<>();
    private int lastDoStatus;
    private String lastDoUserPaperId;
    private boolean isExpandState;//是否展开
    private boolean isExportPdfState;//是否选中导出

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * Returns the live list, so adding to it changes this node's children.
     */
    public ArrayList<TestingPointsEntity> getChildPoints() {
        return childPoints;
    }

    /**
     * Keeps the passed reference without copying it, so later changes to that list show up here.
     */
    public void setChildPoints(ArrayList<TestingPointsEntity> childPoints) {
        this.childPoints = childPoints;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public void setLastDoStatus(int lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public void setLastDoUserPaperId(String lastDoUserPaperId) {
        this.lastDoUserPaperId = lastDoUserPaperId;
    }

    public boolean isExpandState() {
        return isExpandState;
    }

    public void setExpandState(boolean isExpandState) {
        this.isExpandState = isExpandState;
    }

    public boolean isExportPdfState() {
        return isExportPdfState;
    }

    public void setExportPdfState(boolean isExportPdfState) {
        this.isExportPdfState = isExportPdfState;
    }
}
