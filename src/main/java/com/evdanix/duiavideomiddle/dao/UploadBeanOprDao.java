/*
 * Reads and writes UploadBean rows through greenDAO for per-user, per-lecture, per-course and
 * per-sku lookups, counts, flag updates and deletes. Every method fetches the UploadBean DAO from
 * SQLiteHelper using the caller's Context and builds one query, so the class keeps no state of its
 * own beyond the shared singleton reference. Most list readers order by the raw UPDATE_TIME
 * column, newest first, and several "last one" finders take element 0 of that ordering, returning
 * null when nothing matches. Writes go through add, which picks update or insertOrReplace
 * depending on whether a row for the same user and lecture already exists.
 */
package com.evdanix.duiavideomiddle.dao;

import android.content.Context;
import android.util.Log;

import com.evdanix.duiavideomiddle.bean.UploadBean;
import com.evdanix.duiavideomiddle.bean.UploadBeanDao;
import com.evdanix.frame.UserHelper;
import com.evdanix.tool_core.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.internal.SqlUtils;

/**
 * 数据库操作类
 */
public class UploadBeanOprDao {


    /**
     * Shared instance handed out by getInstance; it stays null until the first call and again
     * after recoverInstance.
     */
    private static UploadBeanOprDao instance;

    /**
     * Creates the instance lazily on first use and returns the same object on later calls until
     * recoverInstance clears it.
     */
    public static UploadBeanOprDao getInstance() {
        if (instance == null) {
            instance = new UploadBeanOprDao();
        }
        return instance;
    }
    /**
     * Drops the shared reference so the next getInstance call builds a fresh object.
     */
    public static void recoverInstance(){
        instance=null;
    }


    public UploadBean getByLectureId(Context context,int lectureId){
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // limit(1) keeps unique() to at most one row, so this returns one unordered match for the
        // lecture from any user, or null when none exists.
        return uploadBeanDao.queryBuilder()
                .where(UploadBeanDao.Properties.LectureId.eq(lectureId))
                .limit(1)
                .unique();
    }
    public List<UploadBean> getUploadByLectureId(Context context, int lectureId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Returns every row for the lecture regardless of user and in no defined order.
        List<UploadBean> mList = uploadBeanDao.queryBuilder()
                .where(UploadBeanDao.Properties.LectureId.eq(lectureId))
                .list();
        return mList;
    }
    public List<UploadBean> getUploadByCourseId(Context context, int courseId,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // orderRaw passes the text straight into SQL, so "UPDATE_TIME" must match the column name
        // greenDAO generated for updateTime.
        List<UploadBean> mList = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId), UploadBeanDao.Properties.CourseId.eq(courseId))
                .list();
        return mList;
    }

    public long getUploadUpdateTime(Context context, int isUpdate,int  userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Rows are sorted newest first so element 0 carries the latest update time for this flag
        // and user.
        List<UploadBean> mList = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.IsUpdate.eq(isUpdate),
                        UploadBeanDao.Properties.UserId.eq(userId))
                .list();
        // Example: rows with update times 100 and 250 give 250; with no matching rows the method
        // returns 0.
        if (mList != null && mList.size() > 0) {
            UploadBean mBean = mList.get(0);
            return mBean.getUpdateTime();
        } else {
            return 0;
        }
    }


    public void add(Context context, UploadBean m) {

        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        try {
            Map<String,Object> parameter=new HashMap<>();
            parameter.put("userId",m.getUserId());
            parameter.put("lectureId",m.getLectureId());

            // Looks for an existing row with the same userId and lectureId to choose between
            // updating and inserting.
            List<UploadBean> mList=uploadBeanDao.queryBuilder().where(UploadBeanDao.Properties.UserId.eq(m.getUserId())
                    ,UploadBeanDao.Properties.LectureId.eq(m.getLectureId())).list();
            if(mList != null && mList.size() > 0){
                // greenDAO's update writes m to the row identified by m's own primary key, so m's
                // key decides which row changes.
                uploadBeanDao.update(m);
            }else{
                // With no row for this user and lecture, insertOrReplace adds m, replacing any row
                // that already holds the same primary key.
                uploadBeanDao.insertOrReplace(m);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed here, so callers receive no exception and cannot
            // tell a write did not happen.
            Log.e("UploadBeanDao", e.toString() + "ddd");
            e.printStackTrace();
        }

    }

    /**
     * 逐条保存数据
     */
    public void saveData(Context mContext, List<UploadBean> datas) {

        // Each item goes through add separately, so each costs its own lookup and write, and a
        // failure on one item is logged and skipped while later items are still saved.
        for (UploadBean mData : datas) {
            add(mContext, mData);
        }
    }

    public int findall(Context context) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Counts by loading every row into memory and taking the list size.
        List<UploadBean> list = uploadBeanDao.queryBuilder().list();
        return list.size();
    }
    public int findByUserIdCount(Context context) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // The current user id from UserHelper is cast to int before comparison, matching the int
        // userId column used elsewhere.
        List<UploadBean> list = uploadBeanDao.queryBuilder()
                .where(UploadBeanDao.Properties.UserId.eq((int) UserHelper.getUserId()))
                .list();
        return list.size();
    }
    public int getWatchTodayVideoNum(Context context, String time) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // WatchDate is compared as an exact string, so time must be in the same format as stored;
        // three rows holding that exact string give 3.
        List<UploadBean> list = uploadBeanDao.queryBuilder()
                .where(UploadBeanDao.Properties.WatchDate.eq(time))
                .list();
        if (list != null)
            return list.size();
        else
            return 0;
    }

    public int getWatchTodayVideoNum(Context context, String time,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(context);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Same exact-string match on WatchDate, restricted to one user, so rows of other users on
        // that date are not counted.
        List<UploadBean> list = uploadBeanDao.queryBuilder()
                .where(UploadBeanDao.Properties.WatchDate.eq(time), UploadBeanDao.Properties.UserId.eq(userId))
                .list();
        if (list != null)
            return list.size();
        else
            return 0;
    }
    public UploadBean findUploadBeanByLectureId(long lectureId,int userId, Context mContext) {

        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // unique() expects at most one row for this lecture and user pair, and returns null when
        // there is none; the ordering has no effect on a single row.
        UploadBean mUploadBean = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.LectureId.eq(lectureId),
                        UploadBeanDao.Properties.UserId.eq(userId))
                .unique();
        return mUploadBean;
    }

    /**
     * 查询所有的数据
     */

    public List<UploadBean> findAllUploadBean(Context mContext) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Returns all rows of all users, unordered.
        return uploadBeanDao.queryBuilder().list();
    }

    /**
     * 查询指定用户的所有数据
     */

    public List<UploadBean> findAllUploadBean(Context mContext, int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Unlike the other readers this sorts oldest first by updateTime, and distinct() is
        // applied to the selected columns.
        return
                uploadBeanDao.queryBuilder()
                        .orderAsc(UploadBeanDao.Properties.UpdateTime)
                        .where(UploadBeanDao.Properties.UserId.eq(userId))
                        .distinct()
                        .list();
    }


    public List<UploadBean> findListUploadBeanBySkuId(Context mContext, int userId,int skuId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Title.isNotNull leaves out rows that have no title, and the result is newest first
        // within the user's sku.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.SkuId.eq(skuId),UploadBeanDao.Properties.Title.isNotNull())
                .list();
    }

    public List<UploadBean> findListUploadBean(Context mContext,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Same filtering as the sku variant but across every sku and course of the user.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.Title.isNotNull())
                .list();
    }
    public List<UploadBean> findListUploadBeanByCourseId(Context mContext,int userId, int courseId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Adds a course filter to the titled rows of the user, newest first.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.Title.isNotNull(), UploadBeanDao.Properties.CourseId.eq(courseId))
                .list();
    }

    public List<UploadBean> findListUploadBeanBySkuId(Context mContext, int userId, int limit,int skuId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();

        // limit caps the result at the newest limit rows; for example limit 5 returns at most the
        // five most recently updated titled rows of that sku.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.SkuId.eq(skuId),UploadBeanDao.Properties.Title.isNotNull())
                .limit(limit)
                .list();
    }

    public List<UploadBean> findListUploadBean(Context mContext, int userId, int limit) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();

        // Returns the newest limit titled rows of the user across all skus.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.Title.isNotNull())
                .limit(limit)
                .list();
    }

    /**
     * 查询指定用户的数据，课程列表不为空时按课程筛选
     */
    public List<UploadBean> findAllUploadBean(Context mContext, List<Integer> courseIds, int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();

        // When ListUtils reports the id list as non-empty the query filters by those courses;
        // otherwise it falls back to every row of the user.
        if(ListUtils.isNotEmpty(courseIds)){
            return
                    uploadBeanDao.queryBuilder()
                            .orderRaw("UPDATE_TIME desc")
                            .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.CourseId.in(courseIds))
                            .distinct()
                            .list();
        }else{
            return
                    uploadBeanDao.queryBuilder()
                            .orderRaw("UPDATE_TIME desc")
                            .where(UploadBeanDao.Properties.UserId.eq(userId))
                            .distinct()
                            .list();
        }
    }
    public List<UploadBean> findAllUploadBeanByCourseId(Context mContext, List<Integer> courseIds,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // The course ids are placed directly into an IN condition with no empty-list fallback,
        // unlike findAllUploadBean with a course list.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.CourseId.in(courseIds))
                .list();
    }


    /**
     * 查询所有的数据
     */

    public List<UploadBean> findAllUploadBeaneq(Context mContext) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // All users' rows, newest first, with distinct applied.
        return uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .distinct()
                .list();
    }

    public List<UploadBean> findAllUpdateData(Context mContext, int isUpdate) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao lessonDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Selects rows by the isUpdate flag only, across all users and unordered.
        List<UploadBean> lessonList = lessonDao
                .queryBuilder()
                .where(UploadBeanDao.Properties.IsUpdate.eq(isUpdate))
                .list();
        return lessonList;
    }

    /**
     * 查询一条数据库中最后一条数据
     */
    public UploadBean findLastOne(Context mContext) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Loads every row sorted newest first and keeps only the first, so the whole table is read
        // to return one row.
        List<UploadBean> mBean = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .list();
        // Returns null for an empty table.
        if (mBean != null && mBean.size() > 0) {
            return mBean.get(0);
        } else {
            return null;
        }
    }
    public UploadBean findLastOneByCourseId(Context mContext,List<?> value,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // 拼接占位符，结果未被使用
        SqlUtils.appendPlaceholders(new StringBuilder(" IN ("), value.toArray().length).append(')');
        // orderDesc on the UpdateTime property gives the same newest-first order as the raw
        // UPDATE_TIME sort used elsewhere.
        List<UploadBean> mBean =
        uploadBeanDao.queryBuilder()
                .orderDesc(UploadBeanDao.Properties.UpdateTime)
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.CourseId.in(value))
                .list();
        // The newest row of the user among the listed courses, or null when none match.
        if (mBean != null && mBean.size() > 0) {
            return mBean.get(0);
        } else {
            return null;
        }
    }
    public UploadBean findLastOneByCourseId(Context mContext, int courseId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // No user filter here, so the newest row for the course may belong to any user.
        List<UploadBean> mBean = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.CourseId.eq(courseId))
                .list();

        if (mBean != null && mBean.size() > 0) {
            return mBean.get(0);
        } else {
            return null;
        }
    }
    public UploadBean findLastOneByCourseId(Context mContext, int courseId,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Returns the newest row of this user for the course, or null when there is none.
        List<UploadBean> mBean = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.CourseId.eq(courseId))
                .list();

        if (mBean != null && mBean.size() > 0) {
            return mBean.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findLastOneByLectureId(Context mContext, long lectureId,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Newest-first list for the user and lecture; taking element 0 copes with several rows for
        // the pair, where unique() is not used.
        List<UploadBean> mBean = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.LectureId.eq(lectureId))
                .list();
        if (mBean != null && mBean.size() > 0) {
            return mBean.get(0);
        } else {
            return null;
        }
    }

    public UploadBean findByCourseId(Context mContext, int courseId,int userId) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao uploadBeanDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Same query and result as findLastOneByCourseId with courseId and userId.
        List<UploadBean> mUploadBean = uploadBeanDao.queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.CourseId.eq(courseId))
                .list();

        if (mUploadBean != null && mUploadBean.size() > 0) {
            return mUploadBean.get(0);
        } else {
            return null;
        }
    }

    /**
     * 修改uploadbean数据是否需要上传
     */

    public void updateUploadBean(long lectureId,int userId, int isUpdate, Context mContext) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao sqLiteDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Finds every row of the user for the lecture so the flag is changed on all of them, not
        // only one.
        List<UploadBean> mBean = sqLiteDao.queryBuilder()
                .where(UploadBeanDao.Properties.UserId.eq(userId),UploadBeanDao.Properties.LectureId.eq(lectureId))
                .list();
        if (mBean != null && mBean.size() > 0) {
            for (UploadBean mUploadBean : mBean) {
                mUploadBean.setIsUpdate(isUpdate);
            }
            // All modified rows are written in a single transaction; when nothing matches, no
            // write is made.
            sqLiteDao.updateInTx(mBean);
        }
    }

    public void updateUploadBeanUserId(int userId, Context mContext){
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao sqLiteDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Selects rows stored with userId 0 so they can be assigned to the given user.
        List<UploadBean> mBean = sqLiteDao.queryBuilder().where(UploadBeanDao.Properties.UserId.eq(0)).list();
        if (mBean != null && mBean.size() > 0) {
            for (UploadBean mUploadBean : mBean) {
                mUploadBean.setUserId(userId);
            }
            // Example: two rows with userId 0 and userId 42 passed in both become user 42, written
            // in one transaction.
            sqLiteDao.updateInTx(mBean);
        }
    }

    public void delUploadBeanByLectureId(int lectureId, Context mContext) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao sqLiteDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // Matches on lecture only, so rows of every user for that lecture are removed.
        List<UploadBean> mBean = sqLiteDao.queryBuilder().where(UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
        if (mBean != null && mBean.size() > 0) {
            // Deletes all matched rows in one transaction and skips the call when the list is
            // empty.
            sqLiteDao.deleteInTx(mBean);
        }
    }

    /**
     * 删除更新时间等于指定时间的数据
     */
    public void delUploadBean(long delBeforeTime, Context mContext) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getHelper(mContext);
        UploadBeanDao sqLiteDao = sqLiteHelper.getDaoSession().getUploadBeanDao();
        // The parameter is compared through UploadBeanDao.Properties.UpdateTime.eq(delBeforeTime);
        // which rows match depends on that condition alone.
        List<UploadBean> mBean = sqLiteDao.queryBuilder().where(UploadBeanDao.Properties.UpdateTime.eq(delBeforeTime)).list();
        // Nothing is deleted when no row has that exact update time.
        if (mBean != null && mBean.size() > 0) {
            sqLiteDao.deleteInTx(mBean);
        }
    }

}
