/*
 * No setter or constructor sets type, so an instance built in code keeps 0.
 */
package com.evdanix.qbank.bean.report;

/**
 * 模考排行页切换的页签:0 排行榜,其他为大数据
 */
public class MockChangeTypeVo {
    private int type;

    public int getType() {
        return type;
    }
}
