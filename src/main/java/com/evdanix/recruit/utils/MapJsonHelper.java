package com.evdanix.recruit.utils;

import com.evdanix.tool_core.entity.MapJsonEntity;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图 json 里的选项表（学历 12033、薪资 12034、公司规模 12036、工作年限 12037）：值与名称互查
 */
public class MapJsonHelper {

    private static final MapJsonHelper INSTANCE = new MapJsonHelper();

    public static MapJsonHelper getInstance() {
        return INSTANCE;
    }

    /** 表中的选项；地图文件还没下载或没有这张表时为空 */
    public List<MapJsonEntity.Option> getOptions(int key) {
        try {
            MapJsonEntity map = new Gson().fromJson(FileUtils.readFileToString(FileUtils.getMapJsonPath(), null), MapJsonEntity.class);
            List<MapJsonEntity.Option> options = map == null || map.options == null ? null : map.options.get(String.valueOf(key));
            if (options != null) return options;
        } catch (Exception noMap) {
            // 地图文件还没下载或解析不了
        }
        return new ArrayList<>();
    }

    /** 值对应的名称，查不到为 "" */
    public String getDate(int value, int key) {
        for (MapJsonEntity.Option option : getOptions(key)) {
            if (option.value == value) return option.name;
        }
        return "";
    }

    /** 名称对应的值，查不到为 0 */
    public int getDate(String name, int key) {
        for (MapJsonEntity.Option option : getOptions(key)) {
            if (option.name.equals(name)) return option.value;
        }
        return 0;
    }
}
