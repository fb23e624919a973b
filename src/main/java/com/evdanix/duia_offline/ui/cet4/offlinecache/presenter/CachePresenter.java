/*
 * Drives the finished-downloads list: it loads cache entries from a CacheListProvider, pushes them
 * to the CacheView, and deletes selected entries. Deletion first sorts the selection by cache type
 * into class records to remove, video tasks to remove, and a flag for teacher handouts. It then
 * deletes the entries through the source. The per-type downloads are removed afterwards on io
 * threads, and each finished stream posts refresh back to the main looper so the list reloads once
 * the files are gone.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.CacheListProvider;
import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.CacheSource;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.CacheView;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.manager.TextDownDaoManager;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.CacheFileUtils;
import com.evdanix.videodown.VideoDownShowUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 类下载界面
 */

public class CachePresenter{

    private CacheView view;

    private CacheSource source;

    public CachePresenter(CacheView view) {
        this.view = view;
        // The source is always a CacheListProvider, built here in the constructor.
        source = new CacheListProvider();
    }

    public void refresh() {
        // Runs the load on the calling thread; the deletion callbacks below post to the main
        // looper before calling it.
        List<CacheDownBean> cacheDownBeans = source.loadCaches();
        view.showCaches(cacheDownBeans);
    }

   public void filterAndRefresh(TextDownTaskInfo taskInfo,List<CacheDownBean> caches){
       // DownloadedFragment passes its last shown list here, which is still null before the first
       // showCaches.
       caches = source.filterCaches(taskInfo, caches);
       view.showCaches(caches);
   }


    /**
     * 根据缓存类型删除对应的下载数据
     */
    public void deleteCaches(List<CacheDownBean> list) {
        List<ClassDownedBean> classDownedBeans = new ArrayList<>();
        List<DownTaskEntity> videoTasks = new ArrayList<>();
        boolean hasTeacherPdf = false;
        Iterator<CacheDownBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            CacheDownBean bean = iterator.next();
            // Null entries in the selection are skipped here, but the whole list, nulls included,
            // still goes to source.deleteCaches.
            if(bean==null)continue;
            int cacheType = bean.getCacheType();
            // Type 1 entries with an empty id are skipped, so no course lookup runs for them.
            if(cacheType==1&&!TextUtils.isEmpty(bean.getItemID())){
                classDownedBeans.addAll(source.loadClassesByCourse(bean.getItemID()));
            }else if(cacheType==2){
                // Item id must parse as a long or parseLong throws NumberFormatException; the
                // returned list is appended to the accumulated video tasks.
                videoTasks.addAll(VideoDownShowUtils.getNormalVideoDownedByCourseId(Long.parseLong(bean.getItemID())));
            }else if(cacheType==6){
                // Type 6 only sets a flag: the handout cleanup below removes every matching task
                // and record, not just those of the selected entry.
                hasTeacherPdf = true;
            }
        }
        // Runs after the loop, so the class lists and video tasks are gathered before the cache
        // entries are deleted.
        source.deleteCaches(list);
        //老师讲义删除实体文件
        if(hasTeacherPdf){
            // Reads the live task map; the matches are copied into list_pdfs before the async
            // delete starts.
            Collection<DownTaskEntity> values = DuiaDownData.getDownTasks().values();
            List<DownTaskEntity> list_pdfs = new ArrayList<>();
            for(DownTaskEntity taskEntity : values){
                if(40 == taskEntity.getDownType()){
                    if(("2".equals(taskEntity.getColumn1()) && taskEntity.getStatus() == 400)){
                        list_pdfs.add(taskEntity);
                    }else if("1".equals(taskEntity.getColumn1()) && taskEntity.getStatus() == 12 ){
                        list_pdfs.add(taskEntity);
                    }
                }
            }
            if(StringUtils2.isNotEmpty(list_pdfs)){
                // Deletes on an io thread; once all are done, refresh is posted to the main looper
                // because Android views may only be updated there.
                Observable.fromIterable(list_pdfs)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                }).subscribe(new Consumer<DownTaskEntity>() {
                    @Override
                    public void accept(DownTaskEntity albumBean) throws Exception {
                        DuiaDownManager.getInstance().delete(albumBean);
                    }
                });
            }
            // This database query and the file deletions below run synchronously on the calling
            // thread, unlike the task deletions.
            List<TextDownBean> textDownBeanList = TextDownDaoManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder().where(
                    TextDownBeanDao.Properties.DownState.eq(1),
                    TextDownBeanDao.Properties.DownType.eq(6)).build().list();
            if(textDownBeanList != null && textDownBeanList.size() > 0){
                // Rows are removed in one transaction before the files. For each record, both the
                // PDF and the cache file derived from the same path are deleted.
                TextDownDaoManager.getInstance().getDaoSession().getTextDownBeanDao().deleteInTx(textDownBeanList);
                for (TextDownBean text : textDownBeanList) {
                    //删除PDF源文件
                    FileUtils.deleteFile(text.getFilePath());
                    //删除PDF缓存文件
                    FileUtils.deleteFile(CacheFileUtils.getCacheFilePath(text.getFilePath()));
                }
            }
        }

        /**
         *  删除视频文件
         */
        if (!videoTasks.isEmpty()) {
            // Without subscribeOn, iteration starts on the calling thread, and observeOn moves
            // each delete and the completion onto an io thread.
            Observable.fromIterable(videoTasks)
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    refresh();
                                }
                            });
                        }
                    })
                    .subscribe(new Consumer<DownTaskEntity>() {
                        @Override
                        public void accept(DownTaskEntity videoDownloadedBean) throws Exception {
                            DuiaDownManager.getInstance().delete(videoDownloadedBean);
                        }
                    });
        }

        /**
         * 删除课程下已下载的文件
         */
        Observable.fromIterable(classDownedBeans).observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }).subscribe(new Consumer<ClassDownedBean>() {
            @Override
            public void accept(ClassDownedBean bean) throws Exception {
                DuiaDownManager.getInstance().delete(bean.getFileName());
            }
        });
    }
}
