/*
 * Static helpers that hand a class or lesson from the class module to other modules. They build
 * the class-information map for the question bank, read the replay status from course extras, and
 * start replay, audio, offline video and live playback. They also open the offline cache and
 * class-change pages. Class data comes either from a ClassListBean looked up through
 * AiClassFrameHelper.findClassById or from a LearnParamBean, and getLearnParamBean turns a
 * ClassListBean (or an OtherClassBean) into a LearnParamBean.
 */
package com.evdanix.ai_class.hepler;

import com.blankj.utilcode.util.SPUtils;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.OtherClassBean;
import com.evdanix.ai_class.ui.addofflinecache.view.VideoAndPdfCacheActivity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.AudioAllBean;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.Gson;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上课模块的公用方法
 */
public class AiClassHelper {

    /**
     * 进入 ai 智习课题库时带给题库的班级信息（题库的 classInfo）：课程的考点 id（pointOfAI）和班级、课程
     *
     * @param bean     课程额外信息，其 examPoints 为逗号分隔的考点 id
     * @param courseId 课程 id
     */
    public static HashMap<String, Object> getQBankParamsMap(CourseExtraInfoBean bean, LearnParamBean learnParamBean, int courseId) {
        // pointOfAI (a list of Long ids) and courseId are always put; pointOfAI is an empty list
        // when bean or its examPoints is null. The class keys are added only when learnParamBean
        // is given.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<Long> points = new ArrayList<>();
        if (bean != null && bean.examPoints != null) {
            // Example: "12, 34,,56" splits into "12", " 34", "" and "56"; the blank piece is
            // skipped and the rest are trimmed, giving [12, 34, 56]. A piece that is not a whole
            // number makes Long.parseLong throw NumberFormatException out of this method.
            for (String id : bean.examPoints.split(",")) {
                if (!id.trim().isEmpty()) {
                    points.add(Long.parseLong(id.trim()));
                }
            }
        }
        map.put("pointOfAI", points);
        map.put("courseId", courseId);
        if (learnParamBean != null) {
            map.put("classId", learnParamBean.getClassId());
            map.put("classStudentId", learnParamBean.getClassStudentId());
            map.put("classTypeId", learnParamBean.getClassTypeId());
        }
        return map;
    }

    /**
     * 记下班级课件的下载间隔（班级基本信息给出），按班级存，供离线缓存使用
     */
    public static void handleDownloadInterval(ClassListBean classListBean, int downloadInterval) {
        if (classListBean == null) {
            return;
        }
        // The key carries the class id, so class 305 is stored as download_interval_305; each
        // class keeps its own interval, and a later call for the same class overwrites it.
        SPUtils.getInstance("ai_class").put("download_interval_" + classListBean.getClassId(), downloadInterval);
    }

    /** 同上，班级信息取自班级列表中的班级 */
    public static HashMap<String, Object> getQBankParamsMap(CourseExtraInfoBean bean, ClassListBean classListBean, String courseId) {
        // Called with a null LearnParamBean so that only the points and course id are filled; the
        // class keys then come from classListBean, which must not be null. courseId must be a
        // decimal integer string or Integer.parseInt throws.
        HashMap<String, Object> map = getQBankParamsMap(bean, (LearnParamBean) null, Integer.parseInt(courseId));
        map.put("classId", classListBean.getClassId());
        map.put("classStudentId", classListBean.getClassStudentId());
        map.put("classTypeId", classListBean.getClassTypeId());
        return map;
    }

    /** ai 智习课试卷的 id：课程的考点 id（逗号分隔） */
    public static String getExamPointIds(String examPoints) {
        return examPoints == null ? "" : examPoints;
    }

    /** 班级的课程类型（题库按它区分作业来源），不在班级列表中时为 0 */
    public static int findCourseType(int classId) {
        ClassListBean classListBean = AiClassFrameHelper.findClassById(classId);
        return classListBean == null ? 0 : classListBean.getCourseType();
    }

    /** 课程额外信息 extra 中的回放信息（status 为 0 时本节课不支持回放），无法解析时为 null */
    public static VideoBean getVideoBean(String extra) {
        // Gson returns null for a null extra and throws JsonSyntaxException, a RuntimeException,
        // on malformed JSON; that exception also ends as null here, so callers must check for null
        // before reading status.
        try {
            return new Gson().fromJson(extra, VideoBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class VideoBean {
        /**
         * Filled by Gson from the extra's status field; when the JSON has no status it stays 0,
         * the value that means no replay.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /** 音频回放：把这节课交给音频页 */
    public static void setClassAudioList(CourseExtraInfoBean bean, VideoRecordingBean recordingBean) {
        AiClassFrameHelper.getInstance().setAudioData(new AudioAllBean());
    }

    /** 音频回放（按班级和课程）：把这节课交给音频页 */
    public static void setClassAudioList(CourseExtraInfoBean bean, int classId, long courseId) {
        AiClassFrameHelper.getInstance().setAudioData(new AudioAllBean());
    }

    /** 按听课记录播放这节课的回放 */
    public static void playVideoByRecord(VideoRecordingBean recordingBean, CourseExtraInfoBean bean) {
        // A class missing from the class list is replaced by an empty ClassListBean, so the class
        // type, chat flag and sku fall back to that bean's default values.
        ClassListBean classListBean = AiClassFrameHelper.findClassById(recordingBean.getClassId());
        if (classListBean == null) {
            classListBean = new ClassListBean();
        }
        // A record type of 2 becomes the leading boolean, and the record's class id is passed
        // twice. getClassScheduleCourseId is a Long narrowed to int, so a null value throws, as
        // does a null bean.
        AiClassFrameHelper.playCourseRecord(recordingBean.getType() == 2, recordingBean.getClassId(), recordingBean.getClassId(),
                recordingBean.getClassScheduleCourseId().intValue(), recordingBean.getTitle(), recordingBean.getChapterName(),
                recordingBean.getCourseName(), null, null, String.valueOf(classListBean.getClassTypeId()),
                classListBean.getClassChat() == 1, bean.getType(), false, null, bean, classListBean.getSkuId(), null);
    }

    /** 播放已缓存的班级音频课（交给班级模块的音频播放器） */
    public static void playAudioCache(int classId, Long courseId, String customJson, int skuId, String className, long chapterId,
                                      String chapterName, int chapterOrder, String videoLength, String fileName) {
        ClassDownedBean downed = new ClassDownedBean();
        downed.setClassID(String.valueOf(classId));
        AiClassFrameHelper.playAudioCache(downed);
    }

    /** 播放已缓存的课程视频 */
    public static void playVideoOffline(DownTaskEntity downTaskEntity) {
        VideoTransferHelper.getInstance().gotoVideoPlay(new VideoCustomController(downTaskEntity.getCourseId(), 0, 1));
    }

    /**
     * 离线听课的班级参数：另一期班级（复习其他课程）优先，否则为这个班级；两者都无时为空参数
     */
    public static LearnParamBean getLearnParamBean(ClassListBean classListBean, OtherClassBean otherClassBean) {
        // When both beans are given, the OtherClassBean wins and supplies the name through
        // getClassName. The ClassListBean is used only when otherClassBean is null, and then its
        // class type title is the name. When neither bean is given, an empty LearnParamBean is
        // returned, never null.
        if (otherClassBean != null) {
            return new LearnParamBean(otherClassBean.getClassId(), otherClassBean.getClassStudentId(),
                    otherClassBean.getClassTypeId(), otherClassBean.getSkuId(), otherClassBean.getClassName(),
                    otherClassBean.getClassNo());
        }
        if (classListBean == null) {
            return new LearnParamBean();
        }
        return new LearnParamBean(classListBean.getClassId(), classListBean.getClassStudentId(),
                classListBean.getClassTypeId(), classListBean.getSkuId(), classListBean.getClassTypeTitle(),
                classListBean.getClassNo());
    }

    /**
     * 打开离线听课：按章节选这个班级（或另一期班级）的课程视频与讲义缓存
     *
     * @param classId 发起的班级 id（与 otherClassBean 同传时为原班级）
     * @param isPast  由已结课页打开
     */
    public static void jumpAddOfflineCacheActivity(Context context, int classId, ClassListBean classListBean,
                                                   OtherClassBean otherClassBean, boolean isPast) {
        Intent intent = new Intent(context, VideoAndPdfCacheActivity.class);
        intent.putExtra("downType", 1);
        intent.putExtra("classId", classId);
        intent.putExtra("isPast", isPast);
        // classId stays the class the user started from, while this extra may describe the other
        // class, so the two extras can differ.
        intent.putExtra("learnParamBean", getLearnParamBean(classListBean, otherClassBean));
        context.startActivity(intent);
    }
    /** 模考/名师对话的观看统计：type "3" 直播，"4" 回放（本构建没有统计服务，记入日志） */
    public static void MockExamTongJi(String id, String type) {
        android.util.Log.i("AiClassHelper", "mock exam " + id + " watched, type " + type);
    }

    /** 换课：打开申请换课的网页 */
    public static void jumpClassChangeActivity(Context context) {
        UrlHostHelper.jumpToChangeClass(context);
    }
}
