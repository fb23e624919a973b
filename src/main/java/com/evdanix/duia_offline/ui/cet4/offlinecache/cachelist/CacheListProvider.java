/*
 * Builds the offline-cache list by merging three sources: video download tasks held in
 * DuiaDownData, text download rows in the greenDAO TextDownBean table, and normal video downloads
 * from VideoDownShowUtils. loadCaches groups finished items into CacheDownBean rows, one per
 * class, course or special group, each tagged with a cacheType from 1 to 6. Along the way it calls
 * getPendingClassCaches, which fixes up text rows still marked in progress. filterCaches folds one
 * finished text task into a list that is already built, and deleteCaches removes finished text
 * rows and their files for chosen entries. loadClassesByCourse lists the finished video items of
 * one class in chapter and course order.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

import android.database.Cursor;
import android.text.TextUtils;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.manager.TextDownManager;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.PathUtils;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.videodown.VideoDownShowUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * CacheSource implementation with no constructor arguments. Its only state is the lazily fetched
 * TextDownManager; everything else is read fresh from the shared download data and the database on
 * each call.
 */
public class CacheListProvider implements CacheSource {

    /**
     * Looks up whether a live download task still exists for a file path. It stays null until the
     * first getPendingClassCaches call, which fills it with the TextDownManager singleton.
     */
    private TextDownManager fileChecker;

    /**
     * Steps run in a fixed order. Class videos go into videoTemp and finished class text into
     * textTemp. Pending text counts are merged into textTemp, and normal course downloads are
     * added to videoTemp. Text rows are then merged into video rows with the same itemID. Last
     * come the grouped entries for text types 2, 3, 4 and 6 and the combined type-40 video count.
     */
    @Override
    public List<CacheDownBean> loadCaches() {
        List<CacheDownBean> videoTemp = new ArrayList<>();
        //课程视频
        CacheDownBean videoBean = null;
        // If either source is null, the class video step is skipped entirely and only the later
        // sections fill the list.
        Map<String, List<String>> classTasks = DuiaDownData.getClassTasks();
        Collection<DownTaskEntity> allVideoTask = DuiaDownData.getDownTasks().values();
        if (classTasks != null && allVideoTask != null) {

            Set<Map.Entry<String, List<String>>> entries = classTasks.entrySet();
            // classTasks supplies only the class keys. Counts come from scanning every task in
            // allVideoTask once per key, so the work grows as classes times tasks.
            for (Map.Entry<String, List<String>> entry : entries) {
                String classId = entry.getKey();
                videoBean = new CacheDownBean();
                videoBean.setCacheType(1);
                videoBean.setItemID(classId);
                int videoCount = 0;
                for (DownTaskEntity fileInfo : allVideoTask) {
                    // Class ids are compared without regard to case here, while
                    // loadClassesByCourse uses a case-sensitive equals.
                    if (classId.equalsIgnoreCase(fileInfo.getClassID())) {
                        // The name and image come from the first matching task that has a usable
                        // value. An empty string or the literal text "null" counts as missing, so
                        // a later task can still fill it in.
                        if (TextUtils.isEmpty(videoBean.getItemName()) || "null".equalsIgnoreCase(videoBean.getItemName())) {
                            videoBean.setItemName(fileInfo.getClassName());
                        }
                        if (TextUtils.isEmpty(videoBean.getItemImg()) || "null".equalsIgnoreCase(videoBean.getItemImg())) {
                            videoBean.setItemImg(fileInfo.getClassImg());
                        }
                        // A task is counted only for one of these downType and status pairs, and
                        // downType 99 is also skipped when classArg1 is 3. Tasks of the class that
                        // don't match still supply the name and image but add nothing to
                        // videoCount.
                        if ((fileInfo.getDownType() == 10 && fileInfo.getStatus() == 400)
                                || (fileInfo.getDownType() == 20 && fileInfo.getStatus() == 12)
                                || (fileInfo.getDownType() == 30 && fileInfo.getStatus() == 400)
                                || (fileInfo.getDownType() == 99 && fileInfo.getClassArg1() != 3 && fileInfo.getStatus() == 400)) {
                            videoCount++;
                        }
                    }
                }
                videoBean.setCountVideo(videoCount);
                // Only beans whose summed counts are positive are kept. A class whose tasks match
                // none of the pairs above is not listed here, though it can still appear through
                // the text section.
                if (videoBean.getCountVideo() + videoBean.getCountTextbook() + videoBean.getCountTextbook() > 0) {
                    videoTemp.add(videoBean);
                }
            }
        }

        //课程讲义
        TextDownBeanDao textDownBeanDao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Text download types 0, 1 and 5 are counted below as course, textbook and tk items.
        List<Integer> downtypes = new ArrayList<>();
        downtypes.add(0);
        downtypes.add(1);
        downtypes.add(5);

        // Only rows with DownState 1 (finished) are read. The pending rows that
        // getPendingClassCaches marks finished later are not in this result, so their counts come
        // only through the merge below and are not counted twice.
        List<TextDownBean> textDownBeen = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.in(downtypes)).build().list();
        List<CacheDownBean> textTemp = new ArrayList<>();
        CacheDownBean noTextBean = null;
        // Groups the finished rows by classId. Each list keeps the order the query returned.
        HashMap<Integer, List<TextDownBean>> classTextBeans = new HashMap<>();
        for (TextDownBean textDownBean : textDownBeen) {

            if (classTextBeans.containsKey(textDownBean.getClassId())) {
                List<TextDownBean> textDownBeans = classTextBeans.get(textDownBean.getClassId());
                textDownBeans.add(textDownBean);
            } else {
                List<TextDownBean> textDownBeen1 = new ArrayList<>();
                textDownBeen1.add(textDownBean);
                classTextBeans.put(textDownBean.getClassId(), textDownBeen1);
            }
        }
        Set<Map.Entry<Integer, List<TextDownBean>>> entries = classTextBeans.entrySet();
        for (Map.Entry<Integer, List<TextDownBean>> entry : entries) {
            // One bean per class. The name, image and class type come from the first row of the
            // group.
            noTextBean = new CacheDownBean();
            List<TextDownBean> value = entry.getValue();
            TextDownBean textDownBean = value.get(0);
            int countCourse = 0;
            int countNote = 0;
            int countTK = 0;
            // The query filter means every row here has type 0, 1 or 5, so each row lands in
            // exactly one counter.
            for (TextDownBean Framework : value) {
                if (Framework.getDownType() == 0) {
                    countCourse++;
                } else if (Framework.getDownType() == 1) {
                    countNote++;
                } else if (Framework.getDownType() == 5) {
                    countTK++;
                }
            }
            noTextBean.setCountCourse(countCourse);
            noTextBean.setCountTextbook(countNote);
            noTextBean.setCountTk(countTK);
            noTextBean.setItemName(textDownBean.getClassName());
            noTextBean.setItemImg(textDownBean.getClassImg());
            noTextBean.setClassType(textDownBean.getClasstype());
            noTextBean.setClassId(entry.getKey());
            noTextBean.setCacheType(1);
            // itemID is the class id as a string. The later merge with videoTemp matches on this
            // key.
            noTextBean.setItemID("" + entry.getKey() + "");
            textTemp.add(noTextBean);

        }

        // This call has a side effect: it updates database rows to DownState 1 while counting
        // them.
        List<CacheDownBean> fileBeans = getPendingClassCaches();
        //把下载中统计出的数量合并到textTemp中，其余的加到textTemp中来
        for (int i = 0; i < textTemp.size(); i++) {
            CacheDownBean cacheDownBean = textTemp.get(i);
            for (int j = 0; j < fileBeans.size(); j++) {
                CacheDownBean fileList = fileBeans.get(j);
                if (cacheDownBean.getClassId() == fileList.getClassId()) {
                    cacheDownBean.setCountTextbook(cacheDownBean.getCountTextbook() + fileList.getCountTextbook());
                    cacheDownBean.setCountCourse(cacheDownBean.getCountCourse() + fileList.getCountCourse());
                    fileBeans.remove(j);
                    break;
                }
            }
        }
        // Pending classes that had no finished text row become rows of their own.
        textTemp.addAll(fileBeans);

        //普通下载
        List<DownTaskEntity> toDownedList = VideoDownShowUtils.getNormalVideoDowned();
        if (StringUtils2.isNotEmpty(toDownedList)) {
            // Holds the course ids already seen, as strings, so each course yields a single bean.
            // Later tasks of the same course are skipped.
            List<String> courseIds = new ArrayList<>();
            for (DownTaskEntity data : toDownedList) {
                if (!courseIds.contains(String.valueOf(data.getCourseId()))) {
                    CacheDownBean norBean = new CacheDownBean();
                    norBean.setCacheType(2);
                    norBean.setItemID("" + data.getCourseId());
                    norBean.setItemName(data.getCourseName());
                    norBean.setItemImg(data.getClassImg());
                    norBean.setCourseId((int) data.getCourseId());
                    // skuId is parsed only when it has text. Integer.parseInt throws
                    // NumberFormatException on anything that is not numeric.
                    if (StringUtils2.hasText(data.getSkuId())) {
                        norBean.setSkuId(Integer.parseInt(data.getSkuId()));
                    }
                    List<DownTaskEntity> norPerData = VideoDownShowUtils.getNormalVideoDownedByCourseId(data.getCourseId());
                    if (StringUtils2.isNotEmpty(norPerData)) {
                        norBean.setCountVideo(norPerData.size());
                    } else {
                        norBean.setCountVideo(0);
                    }
                    videoTemp.add(norBean);
                    courseIds.add(String.valueOf(data.getCourseId()));
                }
            }
        }

        // Merges each video row with the first text row whose itemID string is equal, then removes
        // that text row so it isn't appended at the end. A cacheType 2 row keyed by course id
        // matches a text row whose class id has the same digits, because only itemID is compared.
        for (int i = 0; i < videoTemp.size(); i++) {
            CacheDownBean cacheDownBean = videoTemp.get(i);
            for (int j = 0; j < textTemp.size(); j++) {
                if (!cacheDownBean.getItemID().equals(textTemp.get(j).getItemID())) {
                    continue;
                }
                // These assignments overwrite the video row's textbook and course counts rather
                // than adding to them. The tk count is not carried over.
                cacheDownBean.setCountTextbook(textTemp.get(j).getCountTextbook());
                cacheDownBean.setCountCourse(textTemp.get(j).getCountCourse());
                cacheDownBean.setClassType(textTemp.get(j).getClassType());
                cacheDownBean.setClassId(textTemp.get(j).getClassId());
                textTemp.remove(j);
                break;
            }
        }

        // Text rows for classes that had no video row are appended after all video rows.
        videoTemp.addAll(textTemp);

        //模考大赛 里面的课程
        List<TextDownBean> mncps = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownType.eq(2), TextDownBeanDao.Properties.DownState.eq(1)).build().list();
        if (StringUtils2.isNotEmpty(mncps)) {
            CacheDownBean bean = new CacheDownBean();
            bean.setCacheType(3);
            bean.setItemID("" + 0);
            bean.setItemName("模考大赛");
            bean.setItemImg("");
            bean.setCourseId(0);
            bean.setSkuId(0);
            bean.setCountCourse(mncps.size());
            videoTemp.add(bean);
        }
        //模考大赛 里面的讲义
        List<TextDownBean> mncptxts = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownType.eq(3), TextDownBeanDao.Properties.DownState.eq(1)).build().list();
        //根据classId进行分类
        HashMap<Integer, TextDownBean> mncpTxtSingleKey = new HashMap<>();
        HashMap<Integer, Integer> mncpTxtCountKey = new HashMap<>();
        if (StringUtils2.isNotEmpty(mncptxts)) {
            for (TextDownBean data : mncptxts) {
                // Boxed keys are compared with equals, so separate Integer instances for the same
                // id still match.
                if (!mncpTxtSingleKey.keySet().contains(new Integer(data.getClassId()))) {
                    mncpTxtSingleKey.put(new Integer(data.getClassId()), data);
                    mncpTxtCountKey.put(new Integer(data.getClassId()), new Integer(1));
                } else {
                    int count = mncpTxtCountKey.get(new Integer(data.getClassId()));
                    mncpTxtCountKey.put(new Integer(data.getClassId()), new Integer(count + 1));
                }
            }
        }

        CacheDownBean cacheDownBean;
        Collection<TextDownBean> values = mncpTxtSingleKey.values();
        for (TextDownBean data : values) {
            int classId = data.getClassId();
            int countNum = mncpTxtCountKey.get(new Integer(classId));
            cacheDownBean = new CacheDownBean();
            cacheDownBean.setCacheType(4);
            cacheDownBean.setItemID("" + classId);
            cacheDownBean.setItemName(data.getClassName());
            cacheDownBean.setItemImg("");
            cacheDownBean.setCourseId((int) data.getCourseId());
            // skuId is set to the class id. deleteCaches later looks up type-4 rows by ClassId
            // using this skuId, so the two must stay equal.
            cacheDownBean.setSkuId(classId);
            cacheDownBean.setSkuName(data.getClassName());
            cacheDownBean.setCountTextbook(countNum);
            videoTemp.add(cacheDownBean);
        }

        // Finished type-4 rows are grouped by skuId, using the same two-map pattern as above. Each
        // sku becomes one cacheType 5 entry.
        List<TextDownBean> errorbooks = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownType.eq(4), TextDownBeanDao.Properties.DownState.eq(1)).build().list();

        //根据skuId进行分类
        HashMap<Integer, TextDownBean> errorBookTxtSingleKey = new HashMap<>();
        HashMap<Integer, Integer> errorBookTxtCountKey = new HashMap<>();
        if (StringUtils2.isNotEmpty(errorbooks)) {
            for (TextDownBean data : errorbooks) {
                if (!errorBookTxtSingleKey.keySet().contains(data.getSkuId())) {
                    errorBookTxtSingleKey.put(data.getSkuId(), data);
                    errorBookTxtCountKey.put(data.getSkuId(), new Integer(1));
                } else {
                    int count = errorBookTxtCountKey.get(data.getSkuId());
                    errorBookTxtCountKey.put(data.getSkuId(), new Integer(count + 1));
                }
            }
        }

        Collection<TextDownBean> errorValues = errorBookTxtSingleKey.values();
        for (TextDownBean data : errorValues) {
            // Despite its name, classId holds the sku id here. It becomes the itemID and skuId of
            // the entry.
            int classId = data.getSkuId();
            int countNum = errorBookTxtCountKey.get(classId);
            cacheDownBean = new CacheDownBean();
            cacheDownBean.setCacheType(5);
            cacheDownBean.setItemID("" + classId);
            cacheDownBean.setItemName(data.getSkuName() + " 错题下载");
            cacheDownBean.setItemImg("");
            cacheDownBean.setSkuId(classId);
            cacheDownBean.setSkuName(data.getSkuName());
            cacheDownBean.setCountTextbook(countNum);
            videoTemp.add(cacheDownBean);
        }

        // Counts finished type-40 video tasks. When column1 is "2" the task must have status 400,
        // and when it is "1" it must have status 12. Other column1 values are never counted.
        int vampInner = 0;
        if (allVideoTask != null && allVideoTask.isEmpty() == false) {
            for (DownTaskEntity entity : allVideoTask) {
                if (entity.getDownType() == 40) {
                    if ("2".equals(entity.getColumn1())) {
                        if (entity.getStatus() == 400) {
                            vampInner++;
                        }
                    } else if ("1".equals(entity.getColumn1())) {
                        if (entity.getStatus() == 12) {
                            vampInner++;
                        }
                    }
                }
            }
        }

        // Finished type-6 text rows are added to the same total. Together they form one cacheType
        // 6 entry.
        vampInner += textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownType.eq(6), TextDownBeanDao.Properties.DownState.eq(1)).build().list().size();
        if (vampInner > 0) {
            cacheDownBean = new CacheDownBean();
            cacheDownBean.setCacheType(6);
            cacheDownBean.setItemID("" + 0);
            cacheDownBean.setItemName("佳课有约");
            cacheDownBean.setItemImg("");
            cacheDownBean.setCourseId(0);
            cacheDownBean.setSkuId(0);
            cacheDownBean.setCountCourse(vampInner);
            videoTemp.add(cacheDownBean);
        }

        // Final order: class and course rows, then text-only classes, then the grouped entries for
        // cacheTypes 3, 4, 5 and 6 in that order.
        return videoTemp;

    }

    /**
     * Returns an empty list unless both the class map and the task collection are non-empty.
     */
    @Override
    public List<ClassDownedBean> loadClassesByCourse(String classId) {
        List<ClassDownedBean> classDownedBeenList = new ArrayList<>();
        Map<String, List<String>> classTasks = DuiaDownData.getClassTasks();
        Collection<DownTaskEntity> allVideoTask = DuiaDownData.getDownTasks().values();
        if (classTasks != null && !classTasks.isEmpty() && allVideoTask != null && !allVideoTask.isEmpty()) {
            for (DownTaskEntity fileInfo : allVideoTask) {
                // The class id must match exactly, case included, and type-40 tasks are left out.
                // Any other downType qualifies on status 400 or 12 alone.
                if (fileInfo != null && classId.equals(fileInfo.getClassID()) && fileInfo.getDownType() != 40) {
                    if (fileInfo.getStatus() == 400 || fileInfo.getStatus() == 12) {
                        ClassDownedBean classDownedBean = new ClassDownedBean();
                        classDownedBean.setDownType(fileInfo.getDownType());
                        classDownedBean.setChapterName(fileInfo.getChapterName());
                        classDownedBean.setChapterOrder(fileInfo.getChapterOrder());
                        classDownedBean.setCourseName(fileInfo.getCourseName());
                        classDownedBean.setCourseOrder(fileInfo.getCourseOrder());
                        classDownedBean.setClassArg1(fileInfo.getClassArg1());
                        classDownedBean.setFileName(fileInfo.getFileName());
                        classDownedBean.setFilePath(fileInfo.getFilePath());
                        classDownedBean.setDownUrl(fileInfo.getDownUrl());
                        classDownedBean.setStatus(fileInfo.getStatus());
                        classDownedBean.setVideo_length(fileInfo.getVideo_videoLength());
                        classDownedBean.setVideo_playertype(fileInfo.getVideo_player_type());
                        classDownedBeenList.add(classDownedBean);
                    }
                }
            }
            // Sorts ascending by chapterOrder, then by courseOrder within a chapter. Example:
            // chapter 1 course 5 comes before chapter 2 course 1. Integer.compare avoids the
            // overflow that subtraction could cause.
            Collections.sort(classDownedBeenList, new Comparator<ClassDownedBean>() {
                @Override
                public int compare(ClassDownedBean o1, ClassDownedBean o2) {
                    if (o1.getChapterOrder() == o2.getChapterOrder()) {
                        return Integer.compare(o1.getCourseOrder(), o2.getCourseOrder());
                    } else {
                        return Integer.compare(o1.getChapterOrder(), o2.getChapterOrder());
                    }
                }
            });

        }
        return classDownedBeenList;
    }

    /**
     * For each class that has text rows with DownState 0, rows whose download task no longer
     * exists are marked finished in the database and counted. A bean is returned only for a class
     * where at least one course or note row was fixed up this way.
     */
    public List<CacheDownBean> getPendingClassCaches() {
        //得到下载中的课程信息
        Cursor cursor;
        List<CacheDownBean> beans = new ArrayList<>();
        // Lazy setup of the shared field, so the singleton is fetched only once per provider.
        if (fileChecker == null) {
            fileChecker = TextDownManager.getInstance();
        }
        // A raw SQL query, so the table and column names must match the names greenDAO generates
        // for TextDownBean.
        cursor = TextDownDbManager.getInstance().getDaoSession().getDatabase().rawQuery("select DISTINCT CLASS_ID FROM TEXT_DOWN_BEAN where DOWN_STATE = 0", null);
        TextDownBeanDao textDownBeanDao = null;
        while (cursor.moveToNext()) {
            CacheDownBean bean = null;
            CacheDownBean bean2 = null;
            int classId = cursor.getInt(cursor.getColumnIndex("CLASS_ID"));
            // The DAO is fetched once, on the first cursor row. When no class is pending it is
            // never fetched.
            if (textDownBeanDao == null) {
                textDownBeanDao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();

            }
            QueryBuilder<TextDownBean> courseTextBeanService = textDownBeanDao.queryBuilder();
            // Pending course rows (type 0) of this class only.
            courseTextBeanService.where(TextDownBeanDao.Properties.ClassId.eq(classId), TextDownBeanDao.Properties.DownState.eq(0), TextDownBeanDao.Properties.DownType.eq(0));
            List<TextDownBean> courseTextList = courseTextBeanService.list();
            if (courseTextList != null && courseTextList.size() > 0) {
                int countCourse = 0;
                for (int j = 0; j < courseTextList.size(); j++) {
                    // A null result means no download task is tracked for this path any more. The
                    // row is then treated as finished and saved with DownState 1.
                    TextDownTaskInfo textDownTaskInfo = fileChecker.findByFilepath(courseTextList.get(j).getFilePath());
                    //下载任务已不存在，标记为已下载
                    if (textDownTaskInfo == null) {
                        courseTextList.get(j).setDownState(1);
                        textDownBeanDao.update(courseTextList.get(j));
                        countCourse++;
                    }
                }
                if (countCourse > 0) {
                    bean2 = new CacheDownBean();
                    bean2.setCountCourse(countCourse);
                    bean2.setItemName(courseTextList.get(0).getClassName());
                    bean2.setItemImg(courseTextList.get(0).getClassImg());
                }
            }
            //课程讲义
            int classtype = 0;
            courseTextBeanService = textDownBeanDao.queryBuilder();
            courseTextBeanService.where(TextDownBeanDao.Properties.ClassId.eq(classId));
            // classtype is read from the first row of the class in any state. It stays 0 when the
            // class has no rows.
            List<TextDownBean> textList = courseTextBeanService.list();
            if (courseTextBeanService.list() != null && courseTextBeanService.list().size() > 0) {
                classtype = textList.get(0).getClasstype();
                courseTextBeanService = textDownBeanDao.queryBuilder();
                // Note rows are selected by class type, not class id. So pending notes of every
                // class that shares this class type are fixed up and counted under the current
                // class. Once saved as finished, they are not counted again for a later class in
                // the loop.
                courseTextBeanService.where(TextDownBeanDao.Properties.Classtype.eq(classtype), TextDownBeanDao.Properties.DownState.eq(0), TextDownBeanDao.Properties.DownType.eq(1));
                List<TextDownBean> noteTextList = courseTextBeanService.list();
                if (noteTextList != null && noteTextList.size() > 0) {
                    int countNote = 0;
                    for (int j = 0; j < noteTextList.size(); j++) {
                        TextDownTaskInfo textDownTaskInfo = fileChecker.findByFilepath(noteTextList.get(j).getFilePath());
                        //下载任务已不存在，标记为已下载
                        if (textDownTaskInfo == null) {
                            noteTextList.get(j).setDownState(1);
                            textDownBeanDao.update(noteTextList.get(j));
                            countNote++;

                        }
                    }
                    if (countNote > 0) {
                        bean = new CacheDownBean();
                        bean.setCountTextbook(countNote);
                        bean.setItemName(noteTextList.get(0).getClassName());
                        bean.setItemImg(noteTextList.get(0).getClassImg());

                    }
                }
            }

            // There is one bean per class. The note bean is kept when present and takes the course
            // count from bean2, and bean2 is used alone when no note rows were reconciled.
            if (bean == null && bean2 != null) {
                bean = bean2;
            } else if (bean != null && bean2 != null) {
                bean.setCountCourse(bean2.getCountCourse());
            }
            // Identity fields are set only after the two beans are combined, so whichever bean
            // survives gets the class id, class type and itemID.
            if (bean != null) {
                bean.setClassType(classtype);
                bean.setClassId(classId);
                bean.setCacheType(1);
                bean.setItemID("" + classId);
                beans.add(bean);
            }
        }
        cursor.close();
        return beans;
    }

    /**
     * Marks the text row for a finished task as done, then adds 1 to the matching entry of the
     * given list. If nothing matches, it appends a new entry instead. The list passed in is
     * changed in place. A null list is replaced with a new one, and the list is returned unchanged
     * when the task is null or has no row.
     */
    @Override
    public List<CacheDownBean> filterCaches(TextDownTaskInfo textDownTaskInfo, List<CacheDownBean> videoTemp) {

        if (textDownTaskInfo == null) {
            return videoTemp;
        }

        TextDownBean textDownBean = null;
        boolean isModify = false;
        TextDownBeanDao textDownBeanDao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();

        QueryBuilder<TextDownBean> courseTextBeanService = textDownBeanDao.queryBuilder();
        // The row is found by file path. If several rows share the path, only the first is marked
        // finished.
        courseTextBeanService.where(TextDownBeanDao.Properties.Filepath.eq(textDownTaskInfo.getFilePath()));
        List<TextDownBean> textList = courseTextBeanService.list();
        if (courseTextBeanService.list() != null && courseTextBeanService.list().size() > 0) {
            textDownBean = textList.get(0);
            textDownBean.setDownState(1);
            textDownBeanDao.update(textDownBean);
        }
        if (textDownBean == null) {
            return videoTemp;
        }

        if (videoTemp != null && videoTemp.size() > 0) {
            //判断是否是讲义，是讲义，更新讲义的知道班型是否已经存在
            if (textDownBean.getDownType() == 1) {
                for (int i = 0; i < videoTemp.size(); i++) {
                    // Because only class type is compared, a textbook is credited to the first
                    // entry with the same class type, even when its class differs.
                    if (textDownBean.getClasstype() != videoTemp.get(i).getClassType()) {
                        continue;
                    }
                    videoTemp.get(i).setCountTextbook(videoTemp.get(i).getCountTextbook() + 1);
                    isModify = true;
                    break;
                }
            } else if (textDownBean.getDownType() == 0) {
                for (int i = 0; i < videoTemp.size(); i++) {
                    if (textDownBean.getClassId() != videoTemp.get(i).getClassId()) {
                        continue;
                    }
                    videoTemp.get(i).setCountCourse(videoTemp.get(i).getCountCourse() + 1);
                    isModify = true;
                    break;
                }
            } else if (textDownBean.getDownType() == 2) {
                for (int i = 0; i < videoTemp.size(); i++) {
                    if (videoTemp.get(i).getCacheType() != 3) {
                        continue;
                    }
                    videoTemp.get(i).setCountCourse(videoTemp.get(i).getCountCourse() + 1);
                    isModify = true;
                    break;
                }
            } else if (textDownBean.getDownType() == 3) {
                for (int i = 0; i < videoTemp.size(); i++) {
                    if (textDownBean.getClassId() != videoTemp.get(i).getClassId()) {
                        continue;
                    }
                    videoTemp.get(i).setCountTextbook(videoTemp.get(i).getCountTextbook() + 1);
                    isModify = true;
                    break;
                }
            } else if (textDownBean.getDownType() == 4) {
                for (int i = 0; i < videoTemp.size(); i++) {
                    // The row's boxed skuId is unboxed with intValue and compared to the entry's
                    // skuId.
                    if (textDownBean.getSkuId().intValue() != videoTemp.get(i).getSkuId()) {
                        continue;
                    }
                    videoTemp.get(i).setCountTextbook(videoTemp.get(i).getCountTextbook() + 1);
                    isModify = true;
                    break;
                }
            }
        }

        //当前下载的文件不存在在下载列表中，讲文件加到列表中
        if (videoTemp == null || videoTemp.size() <= 0 || isModify == false) {
            if (videoTemp == null) {
                videoTemp = new ArrayList<>();
            }
            // The branch is chosen by the task's downType, while the matching above used the row's
            // downType.
            if (textDownTaskInfo.getDownType() == 1) {
                CacheDownBean textbookCache = new CacheDownBean();
                textbookCache.setCountTextbook(1);
                textbookCache.setClassType(textDownBean.getClasstype());
                textbookCache.setItemName(textDownBean.getClassName());
                textbookCache.setItemImg(textDownBean.getClassImg());
                textbookCache.setClassId(textDownBean.getClassId());
                textbookCache.setCacheType(1);
                textbookCache.setItemID("" + textDownBean.getClassId());
                videoTemp.add(textbookCache);
            } else if (textDownTaskInfo.getDownType() == 0) {
                CacheDownBean courseCache = new CacheDownBean();
                courseCache.setCountCourse(1);
                courseCache.setClassType(textDownBean.getClasstype());
                courseCache.setItemName(textDownBean.getClassName());
                courseCache.setItemImg(textDownBean.getClassImg());
                courseCache.setClassId(textDownBean.getClassId());
                courseCache.setCacheType(1);
                courseCache.setItemID("" + textDownBean.getClassId());
                videoTemp.add(courseCache);
            } else if (textDownTaskInfo.getDownType() == 2) {
                CacheDownBean mncpCache = new CacheDownBean();
                mncpCache.setCountCourse(1);
                mncpCache.setClassType(textDownBean.getClasstype());
                mncpCache.setItemName(textDownBean.getClassName());
                mncpCache.setItemImg(textDownBean.getClassImg());
                mncpCache.setClassId(textDownBean.getClassId());
                mncpCache.setCacheType(3);
                mncpCache.setItemID("" + textDownBean.getClassId());
                videoTemp.add(mncpCache);

            } else if (textDownTaskInfo.getDownType() == 3) {
                CacheDownBean mncptxtCache = new CacheDownBean();
                mncptxtCache.setCacheType(4);
                mncptxtCache.setItemID("" + textDownBean.getClassId());
                mncptxtCache.setItemName(textDownBean.getClassName());
                mncptxtCache.setItemImg("");
                mncptxtCache.setCourseId((int) textDownBean.getCourseId());
                // As in loadCaches, skuId is set to the class id so that deleteCaches can find
                // these rows by ClassId.
                mncptxtCache.setSkuId(textDownBean.getClassId());
                mncptxtCache.setSkuName(textDownBean.getClassName());
                mncptxtCache.setCountTextbook(1);
                videoTemp.add(mncptxtCache);

            } else if (textDownTaskInfo.getDownType() == 4) {
                CacheDownBean errpTxtCache = new CacheDownBean();
                errpTxtCache.setCacheType(5);
                // For error-book entries the sku id serves as itemID, courseId and skuId.
                errpTxtCache.setItemID(textDownBean.getSkuId().toString());
                errpTxtCache.setItemName(textDownBean.getSkuName());
                errpTxtCache.setItemImg("");
                errpTxtCache.setCourseId(textDownBean.getSkuId().intValue());
                errpTxtCache.setSkuId(textDownBean.getSkuId().intValue());
                errpTxtCache.setSkuName(textDownBean.getSkuName());
                errpTxtCache.setCountTextbook(1);
                videoTemp.add(errpTxtCache);

            }
        }
        return videoTemp;
    }

    /**
     * Each entry removes only finished text rows and their files, and video tasks are left
     * untouched. A null or empty list does nothing. cacheTypes 3 and 6 remove every finished row
     * of their text type, whichever entry asked for it.
     */
    @Override
    public void deleteCaches(List<CacheDownBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        TextDownBeanDao textDownBeanDao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();
        for (CacheDownBean data : list) {
            List<TextDownBean> dbBeans = null;
            if (data.getCacheType() == 1 || data.getCacheType() == 2) {
                // cacheTypes 1 and 2 both look up rows by the entry's classId and skip types 2 and
                // 3, which belong to the grouped entries.
                dbBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.ClassId.eq(data.getClassId()), TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.notEq(2), TextDownBeanDao.Properties.DownType.notEq(3)).build().list();
            } else if (data.getCacheType() == 3) {
                dbBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(2)).build().list();
            } else if (data.getCacheType() == 4) {
                // The entry's skuId is used as the class id, which matches how type-4 entries are
                // built.
                dbBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.ClassId.eq(data.getSkuId()), TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(3)).build().list();
            } else if (data.getCacheType() == 5) {
                dbBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.SkuId.eq(data.getSkuId()), TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(4)).build().list();
            } else if (data.getCacheType() == 6) {
                dbBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.DownType.eq(6), TextDownBeanDao.Properties.DownState.eq(1)).build().list();
            }
            if (dbBeans != null && dbBeans.size() > 0) {
                for (TextDownBean dbData : dbBeans) {
                    // The database row is deleted first, then the file and the path that PathUtils
                    // derives from it.
                    textDownBeanDao.delete(dbData);
                    //删除文件
                    FileUtils.deleteFile(dbData.getFilePath());
                    FileUtils.deleteFile(PathUtils.getDerivedPath(dbData.getFilePath()));

                }
            }
        }
    }
}
