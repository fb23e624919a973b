package com.evdanix.tool_core.entity;

import java.util.List;

/**
 * 下载到本地的地图 json（MapFileDownloader 写入并检查能否解析）：省及其下的市，各带编号
 */
public class MapJsonEntity {

    public List<Area> area;

    public static class Area {
        public String id;
        public String name;
        public List<Area> children;
    }

    @Override
    public String toString() {
        return "MapJsonEntity{area=" + (area == null ? 0 : area.size()) + "}";
    }
}
