package com.evdanix.recruit.utils;

import com.evdanix.tool_core.entity.MapJsonEntity;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图 json 里的职位表：类别及其下的职位，编号与名称互查
 */
public class JobListHelper {

    private static final JobListHelper INSTANCE = new JobListHelper();

    public static JobListHelper getInstance() {
        return INSTANCE;
    }

    /** 职位类别；地图文件还没下载或没有职位表时为空 */
    public List<MapJsonEntity.Area> getJobs() {
        try {
            MapJsonEntity map = new Gson().fromJson(FileUtils.readFileToString(FileUtils.getMapJsonPath(), null), MapJsonEntity.class);
            if (map != null && map.job != null) return map.job;
        } catch (Exception noMap) {
            // 地图文件还没下载或解析不了
        }
        return new ArrayList<>();
    }

    /** {类别名, 职位名}；查不到为 null */
    public String[] getDateById(int cateId, int stationId) {
        for (MapJsonEntity.Area cate : getJobs()) {
            if (!String.valueOf(cateId).equals(cate.id) || cate.children == null) continue;
            for (MapJsonEntity.Area station : cate.children) {
                if (String.valueOf(stationId).equals(station.id)) return new String[]{cate.name, station.name};
            }
        }
        return null;
    }

    /** {类别编号, 职位编号}；查不到为 {0, 0} */
    public int[] getId(String cateName, String stationName) {
        for (MapJsonEntity.Area cate : getJobs()) {
            if (!cate.name.equals(cateName) || cate.children == null) continue;
            for (MapJsonEntity.Area station : cate.children) {
                if (station.name.equals(stationName)) {
                    return new int[]{Integer.parseInt(cate.id), Integer.parseInt(station.id)};
                }
            }
        }
        return new int[]{0, 0};
    }
}
