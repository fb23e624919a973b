/*
 * A single shared download proxy that turns a video task into a downloadable URL and hands
 * courseware downloads to CoursewareDownloadManager. addDown sends a task whose column2 already
 * holds a URL straight to the manager. Otherwise it resolves a URL through getVideoUrl, taking
 * parameters from the task's customJson or from downUrl parsed as a lecture id. getVideoUrl picks
 * one definition from the server list and stores its URL in column2. It retries once on the other
 * video line and marks the task 500, which the code's comments call a failure, when both lines
 * fail. The changelineFinish flag is shared by all tasks, so only one resolution chain runs at a
 * time. The remaining methods change a task's status, persist it through DuiaDownData and stop,
 * reset or delete the courseware download.
 */
package com.evdanix.videodown;

import android.content.Context;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiadown.model.IDuiaDownProxy;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.download.courseware.CoursewareDownloadManager;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoDownHelper implements IDuiaDownProxy {
    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static VideoDownHelper mInstance;
    /**
     * False while a getVideoUrl chain is running; any task that reaches addDown then is skipped,
     * left unchanged and not queued.
     */
    private boolean changelineFinish=true;

    private VideoDownHelper() {

    }

    public static VideoDownHelper getInstance() {
        if (mInstance == null) {
            synchronized (VideoDownHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoDownHelper();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void addDown(DownTaskEntity bean) {
        // Any exception marks the task failed, for example a JSON parse error
        // or a downUrl that is not a number.
        try {
            // With classArg1 3, parameters come from customJson when it is present, else from
            // downUrl; every other classArg1 goes straight to the downUrl path.
            if(bean.getClassArg1()==3){
                if(StringUtils2.isNotEmpty(bean.getCustomJson())){
                    // An empty column2 means no URL has been resolved yet, so resolve one first; a
                    // filled column2 is handed to CoursewareDownloadManager as is.
                    if(!StringUtils2.isNotEmpty(bean.getColumn2())){
                        VideoUrlParameter videoUrlParameter=new Gson().fromJson(bean.getCustomJson(),VideoUrlParameter.class);
                        if(changelineFinish){
                            getVideoUrl(videoUrlParameter.getCourseId(),videoUrlParameter.getLectureId(),videoUrlParameter.getVideoLine(),videoUrlParameter.getVideoType(),videoUrlParameter.getVideofrom(),bean,true);
                        }
                    }else {
                        CoursewareDownloadManager.getInstance().download(bean);
                    }
                }else {
                    if(StringUtils2.isNotEmpty(bean.getDownUrl())){
                        if(!StringUtils2.isNotEmpty(bean.getColumn2())){
                            if(changelineFinish){
                                // downUrl holds the lecture id as text, for example "12345"
                                // becomes 12345L; text that is not a number throws and lands in
                                // the catch below. videoType 1 and videofrom 2 are fixed, and the
                                // line comes from VideoTransferHelper.
                                getVideoUrl(bean.getCourseId(), Long.parseLong(bean.getDownUrl()), VideoTransferHelper.getInstance().getVideoLine(), 1, 2,bean,true);
                            }
                        }else {
                            CoursewareDownloadManager.getInstance().download(bean);
                        }
                    }else {
                        //下载失败
                        bean.setStatus(500);
                        DuiaDownData.updateTask(bean);
                    }

                }
            }else {
                if(!StringUtils2.isNotEmpty(bean.getColumn2())){
                    if(changelineFinish){
                        getVideoUrl(bean.getCourseId(), Long.parseLong(bean.getDownUrl()), VideoTransferHelper.getInstance().getVideoLine(), 1, 2,bean,true);
                    }
                }else {
                    CoursewareDownloadManager.getInstance().download(bean);
                }
            }
        }catch (Exception e){
            if (bean != null) {
                //下载失败
                bean.setStatus(500);
                DuiaDownData.updateTask(bean);
            }
        }

    }
    /*****
     *查询视频下载地址
     */
    private void getVideoUrl(final  long courseId, final long lectureId, final int videoLine, final int videoType, final int videofrom, final DownTaskEntity task, final boolean isChangeLine){
        // Stays false through the single retry, because the recursive call sets it again; it
        // returns to true only at a final outcome.
        changelineFinish=false;
        ServiceGenerator.getService(VideoDownApi.class).getVideoDownUrl( courseId,lectureId, videoLine,videoType, videofrom)
                .compose(RxSchedulers.<BaseModel<List<VideoUrlBean>>>compose())
                .subscribe(new BaseObserver<List<VideoUrlBean>>() {
                    @Override
                    protected void onSuccess(List<VideoUrlBean> stringBaseModel) {
                        if (StringUtils2.isNotEmptyList(stringBaseModel)) {
                            changelineFinish=true;
                            // Sorts ascending by definition, so index 0 holds the lowest.
                            Collections.sort(stringBaseModel, new Comparator<VideoUrlBean>() {
                                @Override
                                public int compare(VideoUrlBean o1, VideoUrlBean o2) {
                                    if (o1.getVideoDefinition() < o2.getVideoDefinition()) {

                                        return -1;
                                    } else if (o1.getVideoDefinition() == o2.getVideoDefinition()) {
                                        return 0;
                                    } else if (o1.getVideoDefinition() > o2.getVideoDefinition()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            });
                            VideoUrlBean videoUrlBean;
                            // Example: with 3 or more entries the second-lowest is taken; with 1
                            // or 2 entries the lowest is taken.
                            if (stringBaseModel.size() > 2) {//选择中型清晰度
                                videoUrlBean = stringBaseModel.get(1);
                            } else {
                                videoUrlBean = stringBaseModel.get(0);
                            }
                            if(videoUrlBean!=null&&StringUtils2.isNotEmpty(videoUrlBean.getVideoUrl())){
                                // Once column2 is filled, a later addDown for this task takes the
                                // CoursewareDownloadManager branch instead of resolving again.
                                task.setColumn2( videoUrlBean.getVideoUrl());
                                task.setStatus(100);
                                DuiaDownData.updateTask(task);
                                DuiaDownManager.mustLoop();
                            }else {
                                //下载失败
                                task.setStatus(500);
                                DuiaDownData.updateTask(task);
                            }
                        }else {
                            if(isChangeLine){
                                int newVideoLine;
                                if(videoLine==1){
                                    newVideoLine=2;
                                }else {
                                    newVideoLine=1;
                                }
                                getVideoUrl( courseId,lectureId, newVideoLine,videoType, videofrom,task,false);
                            }else {
                                changelineFinish=true;
                                //下载失败
                                task.setStatus(500);
                                DuiaDownData.updateTask(task);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        // A server-reported failure takes the same one-retry fallback as an empty
                        // list.
                        if(isChangeLine){
                            int newVideoLine;
                            if(videoLine==1){
                                newVideoLine=2;
                            }else {
                                newVideoLine=1;
                            }
                            getVideoUrl( courseId,lectureId, newVideoLine,videoType, videofrom,task,false);
                        }else {
                            changelineFinish=true;
                            //下载失败
                            task.setStatus(500);
                            DuiaDownData.updateTask(task);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport error takes the same one-retry fallback as well.
                        if(isChangeLine){
                            int newVideoLine;
                            if(videoLine==1){
                                newVideoLine=2;
                            }else {
                                newVideoLine=1;
                            }
                            getVideoUrl( courseId,lectureId, newVideoLine,videoType, videofrom,task,false);
                        }else {
                            changelineFinish=true;
                            //下载失败
                            task.setStatus(500);
                            DuiaDownData.updateTask(task);
                        }
                    }
                });
    }
    @Override
    public void init() {

    }

    @Override
    public void delete(DownTaskEntity task) {
        CoursewareDownloadManager.getInstance().delete(task);
    }

    @Override
    public void changeStatus(DownTaskEntity bean, int newStatus) {
        // Status 100 is persisted, then any running courseware download for the task is stopped.
        // Unlike the last branch, this one does not check bean for null.
        if (newStatus == 100) {
            bean.setStatus(100);
            DuiaDownData.updateTask(bean);
            CoursewareDownloadManager.getInstance().stop(bean);
        } else if (newStatus == 300) {
            // Status 300 delegates to pause, which persists and stops as well.
            pause(bean);
        } else if (bean != null) {
            bean.setStatus(newStatus);
            // Clearing the stored URL on 500 makes the next addDown resolve a fresh URL instead of
            // reusing the old one.
            if (newStatus == 500) {
                bean.setColumn2(null);
            }
            DuiaDownData.updateTask(bean);
        }

    }

    @Override
    public void clickAction(Context context, DownTaskEntity bean) {
        if (bean != null) {
            // 100 and 200 pause the task. 500 resets the courseware download, blanks the stored
            // URL and sets status 100. Any other status is ignored.
            switch (bean.getStatus()) {
                case 100:
                case 200: {
                    pause(bean);
                }
                break;
                case 500: {
                    CoursewareDownloadManager.getInstance().reset(bean);
                    bean.setColumn2("");
                    bean.setStatus(100);
                    DuiaDownData.updateTask(bean);
                }
                break;
            }
        }
    }

    /**
     * The status is persisted before the download is stopped; a null task is ignored.
     */
    public void pause(DownTaskEntity task) {
        if (task != null) {
            task.setStatus(300);
            DuiaDownData.updateTask(task);
            CoursewareDownloadManager.getInstance().stop(task);
        }
    }
}
