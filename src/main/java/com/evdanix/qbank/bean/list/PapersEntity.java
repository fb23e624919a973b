/*
 * Holds a list of papers and the regions that come with it. Papers exposes each paper's id, name,
 * difficulty, count and last attempt through getters only.
 */
package com.evdanix.qbank.bean.list;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年真题/押题试卷列表与可选地区
 */
public class PapersEntity {
    /**
     * Initialized empty, so getPapers returns a list when the field is missing from the data.
     */
    private ArrayList<Papers> papers = new ArrayList<>();
    /**
     * Has no default, so getCities returns null when no regions come back.
     */
    private List<TerrainEntity> cities;

    public ArrayList<Papers> getPapers() {
        return papers;
    }

    public List<TerrainEntity> getCities() {
        return cities;
    }

    public static class Papers {
        private long id;
        private String name;
        private double difficulty;//难度
        private String doCountString;//做题人数
        private int lastDoStatus;//上次作答状态
        private String lastDoUserPaperId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getDifficulty() {
            return difficulty;
        }

        public String getDoCountString() {
            return doCountString;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }
    }
}
