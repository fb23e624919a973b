/*
 * Stores a downloaded course outline (one course, its chapters and its lectures) in the local
 * database through generated DAOs, and reads it back for playback. A single shared instance comes
 * from getInstence, and recoverInstence drops it. saveData writes a Video's rows and removes
 * earlier rows for the same class id that the new data no longer contains. getData rebuilds a
 * Video ordered chapter by chapter. The other lookups turn a lecture or chapter id into rows,
 * ordinal positions or chapter/lecture labels, and two updates write playback position and
 * progress back onto a lecture row.
 */
package com.evdanix.duiavideomiddle.dao;

import android.content.Context;

import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.ChaptersDao;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.CourseDao;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.LectureDao;
import com.evdanix.duiavideomiddle.bean.Video;
import com.evdanix.frame.AccountManager;
import com.evdanix.videotransfer.entity.VideoCustomController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class VideoListDao {
    private ChaptersDao chaptersDao;
    private LectureDao lectureDao;
    private CourseDao courseDao;

   /**
    * Only the first call to getInstence uses its context, because later calls return the cached
    * object. After recoverInstence, the next getInstence builds a new instance with DAOs taken
    * from the helper again.
    */
   private static VideoListDao instence;
   public static synchronized VideoListDao getInstence(Context context){
        if (instence ==null){
            instence =new VideoListDao(context);
        }
        return instence;
   }
   public static void  recoverInstence(){
       instence =null;
   }
    public VideoListDao(Context context) {
        this.lectureDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureDao();
        this.chaptersDao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersDao();
        this.courseDao = SQLiteHelper.getHelper(context).getDaoSession().getCourseDao();
    }
    /**
     * These are filled at the start of each saveData call: rows stored for the class id before
     * this save, or null when the class id is not positive.
     */
    List<Chapters> chapters1;
    List<Lecture> lectures1;
    /**
     * The old rows are queried before any insert, so the later delete pass compares the previous
     * contents against the new ids. If course, chapters or lectures is null, nothing is written,
     * the id maps stay empty, and every old row for classId is deleted. Example: the old chapter
     * ids are {1,2,3} and the new ones are {2,3,4}. Chapter 1 is deleted and the method returns
     * true. When classId is 0 or less, no old rows are looked up, so nothing is deleted and the
     * method returns false.
     */
    public boolean saveData(Context context,Video video,long classId){
        boolean isDel=false;
        Course course=video.course;
        List<Chapters> chapters=video.chapters;
        List<Lecture>lectures=video.lectures;
        if(classId>0){
            chapters1=chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(classId)).list();
            lectures1=lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(classId)).list();
        }else{
            chapters1=null;
            lectures1=null;
        }
        // The maps are keyed by row id. Only a missing key (a null lookup) marks an old row for
        // deletion.
        Map<Object,String> map_chapters_id_name=new HashMap<>();
        Map<Object,String> map_lectures_id_name=new HashMap<>();
        if(course!=null&&chapters!=null&&lectures!=null){
            //保存course
            course.setDicCodeId((int)classId);
            courseDao.insertOrReplace(course);
            //保存chapters
            for(Chapters chapters2:chapters){
                map_chapters_id_name.put(chapters2.getId(),chapters2.getChapterName());
                chaptersDao.insertOrReplace(chapters2);
            }
            //保存lectures
            for(Lecture lecture:lectures){
                map_lectures_id_name.put(lecture.getId(),lecture.getLectureName());
                lectureDao.insertOrReplace(lecture);
            }
        }
        //删除新数据中已不存在的章节
        if(chapters1!=null){
            for(Chapters chapters2:chapters1){
                String chapterName=map_chapters_id_name.get(chapters2.getId());
                if(chapterName==null){
                    chaptersDao.delete(chapters2);
                    isDel=true;
                }
            }
        }
        //删除新数据中已不存在的课节
        if(lectures1!=null){
            for(Lecture lecture:lectures1){
                String lectureName=map_lectures_id_name.get(lecture.getId());
                if(lectureName==null){
                    lectureDao.delete(lecture);
                    isDel=true;
                }
            }
        }
        return isDel;
    }

    /**
     * This returns null only for a null controller. When no course matches getCourseId, it returns
     * a Video with no course, chapters or lectures set. Only the first matching course is used.
     */
    public Video getData(@Nonnull VideoCustomController customController){
        if(customController==null)return null;
        Course course;
        ArrayList<Lecture> lectures = new ArrayList<>();
        Video video=new Video();
        ArrayList<Course>courses=(ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(customController.getCourseId())).list();
        if(courses!=null&&courses.size()>=1){
            course=courses.get(0);
            // Chapters come back in ChapterOrder. Each one then gets its own lectures in
            // LectureOrder; the video's lectures are all of them, chapter by chapter.
            List<Chapters>chapters=(ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(customController.getCourseId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
            for (Chapters chapter : chapters) {
                ArrayList<Lecture> chapterLectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapter.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
                chapter.setLectures(chapterLectures);
                lectures.addAll(chapterLectures);
            }
            video.course = course;
            video.setChapters(chapters);
            video.setLectures(lectures);
            return video;
        }else {
            return video;
        }
    }
    //根据课程id获取课程

    public Course getCourseById(long courseId) {
        Course course=null;
        // The transaction wraps a single read and is ended without being marked successful.
        // unique() yields null when no course has this id.
        courseDao.getDatabase().beginTransaction();
        course=courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).unique();
        courseDao.getDatabase().endTransaction();
        return course;

    }


    /**
     * The chapters of one course are returned in ascending ChapterOrder. The list holds no
     * lectures.
     */
    public List<Chapters> getChapterIdByCourseId(long courseId) {
        List<Chapters>chapters=chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
        return  chapters;
    }

    /**
     * The result is null when no chapter has this id. Otherwise each chapter gets its lectures
     * attached, with no ordering applied to them.
     */
    public ArrayList<Chapters> getChapterByChapterId(long chapterId) {
        ArrayList<Chapters> chapterList=(ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(chapterId)).list();
        if(chapterList==null||chapterList.size()<=0){
            return null;
        }else{
            for(Chapters chapters:chapterList){
                ArrayList<Lecture> lectureList = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapters.getId())).list();
                chapters.setLectures(lectureList);
            }
            return  chapterList;
        }

    }

    public Chapters getChaptersByChapterId(long chapterId) {
        Chapters chapters=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(chapterId)).unique();
        return chapters;
    }

    /**
     * The result is null both when the user is not logged in and when the chapter has no lectures,
     * so callers cannot tell the two apart. Otherwise the lectures come in ascending LectureOrder.
     */
    public ArrayList<Lecture> getLectureByChapterId(Context context, long chapterId) {
        if(!AccountManager.isLogin()){
            return null;
        }else{
            ArrayList<Lecture>chapters=(ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapterId)).list();
            if(chapters!=null&&chapters.size()>0){
                return chapters;
            }else{
                return null;
            }
        }

    }


    public Lecture getLectureByLectureId(long lectureId) {
        Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        return lecture;
    }

    /**
     * The label is built from the ChapterOrder of the lecture's chapter, for example 第3章 for order
     * 3. The result is null when that chapter is not stored.
     */
    public String getChapterRankByChapterId(Lecture videoController, Context context) {
        List<Chapters> chapterses=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(videoController.getChapterId())).list();
        String result=null;
        if(chapterses!=null&&chapterses.size()>0){
            result="第"+chapterses.get(0).getChapterOrder()+"章";
        }
        return result;
    }
    public Chapters getChapterByLectureId(Context context, long lectureId) {
        Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if(lecture!=null){
            Chapters chapters=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
            return chapters;
        }else{
            return null;
        }
    }
    /**
     * The lecture's stored chapter id is used directly. This falls back to 1 when the chapter row
     * is missing.
     */
    public int getMyChapterIdByVideoId(Lecture videoController, Context context) {
        Chapters chapters=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(videoController.getChapterId())).unique();
        if(chapters!=null)
            return chapters.getChapterOrder();
        else
            return 1;
    }
    /**
     * This takes a lecture id. It returns 0 when the lecture is missing and 1 when its chapter is
     * missing, which tells the two failures apart.
     */
    public int getMyChapterIdByVideoId(long videoController, Context context) {
        Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(videoController)).unique();
        if(lecture==null)
            return 0;
        Chapters chapters=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
        if(chapters==null)
            return 1;
        return chapters.getChapterOrder();
    }
    /**
     * The lecture is read, changed and written back only if it exists. An unknown id is ignored.
     */
    public void updateLectureVideoPosition(long position,long lectureId, Context context) {
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if (lecture != null) {
            lecture.setVideoPosition(position);
            lectureDao.update(lecture);
        }

    }

    /**
     * As with the position update, an unknown id leaves the database unchanged.
     */
    public void updateLectureProgress( int videoProgress, long id, Context context) {
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(id)).unique();
        if (lecture != null) {
            lecture.setProgress(videoProgress);
            lectureDao.update(lecture);
        }
    }

    /**
     * The result is the lecture's 1-based position within its chapter after sorting by
     * LectureOrder, not the LectureOrder value. Example: lectures with orders 10, 20 and 30, and
     * the id of the one at 20, give 2. It returns 0 when the lecture or chapter is missing or the
     * id is not found in the list.
     */
    public int getLectureInChapterOrder(long mylectureId) {
        Lecture lecture= lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(mylectureId)).unique();
        if(lecture==null)return 0;
        // The id filter matches at most one chapter, so the ordering has no effect here.
        Chapters chapter=chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.Id.eq(lecture.chapterId)).unique();
        if(chapter==null)return 0;
        List<Lecture> lectures=(ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapter.id)).orderAsc(LectureDao.Properties.LectureOrder).list();
        if(lectures!=null&&lectures.size()>0){
            int lectureOrder1=1;
            for (Lecture lecture1:lectures){
                if(lecture1.getId()==mylectureId){
                    return lectureOrder1;
                }
                lectureOrder1++;
            }
        }
        return 0;
    }

    /**
     * The label is "第{ChapterOrder}章{position}节", where position is counted the same way as in
     * getLectureInChapterOrder. This returns an empty string when the lecture is missing, but null
     * when the chapter is missing or the lecture is not in its list.
     */
    public String getChapterForJs(Context context, int mylectureId) {
        Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(mylectureId)).unique();
        if(lecture==null)return "";
        Chapters chapter=chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.Id.eq(lecture.chapterId)).unique();
        if(chapter!=null){
            List<Lecture> lectures=(ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapter.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
            if(lectures!=null&&lectures.size()>0){
                int lectureOrder =1;
                for (Lecture lecture1:lectures){
                    if(lecture1.getId()==mylectureId){
                        return "第"+chapter.chapterOrder+"章"+lectureOrder+"节";
                    }
                    lectureOrder++;
                }
            }
        }
        return null;
    }
    /**
     * This skips the lecture lookup and uses the passed lecture's chapterId and id fields. The
     * title adds 第 before the position, so ChapterOrder 2 and the third lecture give 第2章第3节. It
     * returns null when the chapter or the lecture cannot be matched.
     */
    public String getChapterLectureTitle(Context context, Lecture videoController) {
        Chapters chapter=chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.Id.eq(videoController.chapterId)).unique();
        if(chapter!=null){
            List<Lecture> lectures=(ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapter.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
            if(lectures!=null&&lectures.size()>0){
                int lectureOrder =1;
                for (Lecture lecture:lectures){
                    if(lecture.getId()==videoController.id){
                        return "第"+chapter.chapterOrder+"章"+"第"+lectureOrder+"节";
                    }
                    lectureOrder++;
                }
            }
        }
        return null;

    }
}
