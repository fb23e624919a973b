/*
 * Holds one DAO for each of the class module's two tables, both over the same database and
 * registered by entity class so session-level calls reach the right DAO.
 */
package com.evdanix.ai_class.dao;

import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The class module's DAOs over one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final VideoRecordingBeanDao videoRecordingBeanDao;
    private final CourseBeanDao courseBeanDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig videoConfig = new DaoConfig(db, VideoRecordingBeanDao.class);
        // No identity scope: each load builds new objects, so two loads of one row give separate
        // instances that do not see each other's changes.
        videoConfig.initIdentityScope(IdentityScopeType.None);
        DaoConfig courseConfig = new DaoConfig(db, CourseBeanDao.class);
        courseConfig.initIdentityScope(IdentityScopeType.None);
        videoRecordingBeanDao = new VideoRecordingBeanDao(videoConfig, this);
        courseBeanDao = new CourseBeanDao(courseConfig, this);
        registerDao(VideoRecordingBean.class, videoRecordingBeanDao);
        registerDao(CourseBean.class, courseBeanDao);
    }

    public VideoRecordingBeanDao getVideoRecordingBeanDao() {
        return videoRecordingBeanDao;
    }

    public CourseBeanDao getCourseBeanDao() {
        return courseBeanDao;
    }
}
