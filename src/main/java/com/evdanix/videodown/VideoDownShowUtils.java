/*
 * Static queries over the task map from DuiaDownData. Each copies the map's values into a new
 * list, sorts it by id ascending and keeps only tasks with downType 99, classArg1 3 and status
 * 400. One variant also requires a matching course id. An empty map yields an empty list, and the
 * returned lists are new ones that callers may change.
 */
package com.evdanix.videodown;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoDownShowUtils {
    /**
     * 查询普通视频下载缓存列表----》按照CourseId筛选
     */
    public static List<DownTaskEntity> getNormalVideoDownedByCourseId(long couserId){
        List<DownTaskEntity> downTaskEntities = new ArrayList<>(DuiaDownData.getDownTasks().values());
        // Sorting before filtering keeps the result in ascending id order.
        Collections.sort(downTaskEntities, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                return Long.compare(o1.getId(), o2.getId());
            }
        });
        List<DownTaskEntity>downTaskEntitieShows=new ArrayList<>();
        for(DownTaskEntity downTaskEntitie:downTaskEntities){
            if(downTaskEntitie.getDownType()==99&&
                    downTaskEntitie.getClassArg1()==3&&
                    downTaskEntitie.getStatus()==400&&
                    downTaskEntitie.getCourseId()==couserId){
                downTaskEntitieShows.add(downTaskEntitie);
            }
        }
        return downTaskEntitieShows;
    }

    /**
     * 查询普通视频下载缓存列表
     */
    public static List<DownTaskEntity> getNormalVideoDowned(){
        List<DownTaskEntity> downTaskEntities = new ArrayList<>(DuiaDownData.getDownTasks().values());
        Collections.sort(downTaskEntities, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                return Long.compare(o1.getId(), o2.getId());
            }
        });
        List<DownTaskEntity>downTaskEntitieShows=new ArrayList<>();
        for(DownTaskEntity downTaskEntitie:downTaskEntities){
            if(downTaskEntitie.getDownType()==99&&
                    downTaskEntitie.getClassArg1()==3&&
                    downTaskEntitie.getStatus()==400){
                downTaskEntitieShows.add(downTaskEntitie);
            }
        }
        return downTaskEntitieShows;
    }
}
