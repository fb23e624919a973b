/*
 * Public fields mirror the json structure directly; Area nests through children, so a province
 * holds its cities in the same type.
 */
package com.evdanix.tool_core.entity;

import java.util.List;
import java.util.Map;

/**
 * 下载到本地的地图 json（MapFileDownloader 写入并检查能否解析）：省及其下的市，各带编号；
 * options 为各选项表（按编号：12033 学历，12034 薪资，12036 公司规模，12037 工作年限），每项一个值与名称
 */
public class MapJsonEntity {

    public List<Area> area;

    public Map<String, List<Option>> options;

    /** 职位类别及其下的职位 */
    public List<Area> job;

    public static class Option {
        public int value;
        public String name;
    }

    public static class Area {
        public String id;
        public String name;
        public List<Area> children;
    }

    @Override
    public String toString() {
        // Reports only the number of top-level areas, 0 when area is null.
        return "MapJsonEntity{area=" + (area == null ? 0 : area.size()) + "}";
    }
}
