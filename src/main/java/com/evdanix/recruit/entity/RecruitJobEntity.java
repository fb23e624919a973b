/*
 * Read-only data for one job in the recruiting list, with getters and no setters. The salary,
 * company size, working-years and education fields are integer codes. The screen must look each
 * code up in the option table to get the text it shows.
 */
package com.evdanix.recruit.entity;

import java.util.List;

/**
 * 招聘列表中的一个职位；薪资、公司规模、工作年限、学历是地图 json 选项表（MapJsonHelper）中的值
 */
public class RecruitJobEntity {
    private String name;
    private int top;
    private int salary;
    private String jcName;
    private int devLevel;
    private int workingLife;
    private int eduLevel;
    private String city;
    /**
     * Stays null unless the answer fills it, so check for null before iterating the welfare tags.
     */
    private List<WealEntity> weals;

    public String getName() {
        return name;
    }

    public int getTop() {
        return top;
    }

    public int getSalary() {
        return salary;
    }

    public String getJcName() {
        return jcName;
    }

    public int getDevLevel() {
        return devLevel;
    }

    public int getWorkingLife() {
        return workingLife;
    }

    public int getEduLevel() {
        return eduLevel;
    }

    public String getCity() {
        return city;
    }

    public List<WealEntity> getWeals() {
        return weals;
    }

    /** 职位福利标签 */
    public static class WealEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
