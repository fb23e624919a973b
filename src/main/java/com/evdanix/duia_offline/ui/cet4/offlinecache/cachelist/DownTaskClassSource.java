/*
 * Turns the shared download task map from DuiaDownData into ClassDowningBean rows for the
 * downloading list. Tasks are copied out of the map, sorted by id, and then filtered by downType
 * and status. The flag chooses between the downType 40 branch and the branch for all other types.
 * Only display fields are copied into each bean, and the chapter fields are filled only in the
 * second branch.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从下载管理中读取正在下载的类
 */
public class DownTaskClassSource implements DowningClassSource {

    /**
     * 按任务 id 排序读取下载任务
     * @param flag true 只读取 downType 为 40 的任务，false 读取其余未完成的任务
     * @return
     */
    @Override
    public List<ClassDowningBean> loadDowningClasses(boolean flag) {
        List<ClassDowningBean> dowing_lists = new ArrayList<>();
        if(flag){
            // The map's values are copied into a new list so they can be sorted without touching
            // the shared map.
            List<DownTaskEntity> values = new ArrayList<>(DuiaDownData.getDownTasks().values());
            Collections.sort(values, new Comparator<DownTaskEntity>() {
                @Override
                public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                    // Long.compare sorts in ascending order without the overflow a subtraction
                    // could cause; ids 9, 2 and 5 come out as 2, 5, 9.
                    return Long.compare(o1.getId(), o2.getId());
                }
            });
            if (values.isEmpty()) {
                return dowing_lists;
            }
            for (DownTaskEntity entity : values) {
                if(40 == entity.getDownType() ){
                    // Skips the two column1/status pairs that CachePresenter also picks for
                    // teacher handout deletion: column1 "2" with status 400, and column1 "1" with
                    // status 12.
                    if(("2".equals(entity.getColumn1()) && entity.getStatus() == 400)
                            || ("1".equals(entity.getColumn1()) && entity.getStatus() == 12)){
                        continue;
                    }
                    ClassDowningBean bean = new ClassDowningBean();
                    bean.setDownType(entity.getDownType());
                    bean.setCourseName(entity.getCourseName());
                    bean.setFileName(entity.getFileName());
                    bean.setStart(entity.getStart());
                    bean.setEnd(entity.getEnd());
                    bean.setStatus(entity.getStatus());
                    dowing_lists.add(bean);
                }
            }
        }else{
            List<DownTaskEntity> values = new ArrayList<>(DuiaDownData.getDownTasks().values());
            Collections.sort(values, new Comparator<DownTaskEntity>() {
                @Override
                public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                    return Long.compare(o1.getId(), o2.getId());
                }
            });
            if (values.isEmpty()) {
                return dowing_lists;
            }
            for (DownTaskEntity entity : values) {
                // Each downType has its own skip status, so a type 20 task at status 400 is kept
                // while a type 10 task at 400 is dropped. Type 99 is also dropped when classArg1
                // is 3, and every type 40 task is left to the other branch.
                if( (10 == entity.getDownType() && entity.getStatus() == 400) || (20 == entity.getDownType() && entity.getStatus() == 12) || (30 == entity.getDownType() && entity.getStatus() == 400 )
                        || (99 == entity.getDownType() && (3 == entity.getClassArg1() ||  entity.getStatus() == 400)) || 40 == entity.getDownType() ){
                    //跳过
                }else{
                    ClassDowningBean bean = new ClassDowningBean();
                    bean.setDownType(entity.getDownType());
                    bean.setChapterName(entity.getChapterName());
                    bean.setChapterOrder(entity.getChapterOrder());
                    bean.setCourseName(entity.getCourseName());
                    bean.setCourseOrder(entity.getCourseOrder());
                    bean.setFileName(entity.getFileName());
                    bean.setStart(entity.getStart());
                    bean.setEnd(entity.getEnd());
                    bean.setStatus(entity.getStatus());
                    dowing_lists.add(bean);
                }
            }
        }
        return dowing_lists;
    }
}
