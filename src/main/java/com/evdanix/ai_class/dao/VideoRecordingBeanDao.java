/*
 * Maps VideoRecordingBean watch records to the VIDEO_RECORDING_BEAN table for greenDAO.
 * Properties, createTable, bindValues and readEntity share one order of fourteen columns, id first
 * and type last. bindValues fills an insert or update statement from an entity, and readEntity
 * refills an entity from a cursor row. updateKeyAfterInsert hands the new row id back to the
 * entity. Changing a field means changing all of these in step.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_RECORDING_BEAN" (the class module's watch records).
 */
public class VideoRecordingBeanDao extends AbstractDao<VideoRecordingBean, Long> {

    public static final String TABLENAME = "VIDEO_RECORDING_BEAN";

    public static class Properties {
        /**
         * Each ordinal is the column's place in that order: statement bind indexes are ordinal
         * plus one, and cursor indexes are offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, int.class, "classId", false, "CLASS_ID");
        /**
         * A boxed Long, so this column may be NULL, unlike the int columns around it.
         */
        public final static Property ClassScheduleCourseId = new Property(2, Long.class, "classScheduleCourseId", false, "CLASS_SCHEDULE_COURSE_ID");
        public final static Property StudentId = new Property(3, int.class, "studentId", false, "STUDENT_ID");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property MaxProgress = new Property(5, int.class, "maxProgress", false, "MAX_PROGRESS");
        public final static Property VideoLength = new Property(6, int.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property NeedUpload = new Property(8, boolean.class, "needUpload", false, "NEED_UPLOAD");
        public final static Property ChapterName = new Property(9, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ClassNo = new Property(11, String.class, "classNo", false, "CLASS_NO");
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
    }

    public VideoRecordingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_RECORDING_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CLASS_ID\" INTEGER NOT NULL," +
                "\"CLASS_SCHEDULE_COURSE_ID\" INTEGER," +
                "\"STUDENT_ID\" INTEGER NOT NULL," +
                "\"PROGRESS\" INTEGER NOT NULL," +
                "\"MAX_PROGRESS\" INTEGER NOT NULL," +
                "\"VIDEO_LENGTH\" INTEGER NOT NULL," +
                "\"UPDATE_TIME\" INTEGER NOT NULL," +
                "\"NEED_UPLOAD\" INTEGER NOT NULL," +
                "\"CHAPTER_NAME\" TEXT," +
                "\"COURSE_NAME\" TEXT," +
                "\"CLASS_NO\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_RECORDING_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecordingBean entity) {
        // Clearing keeps unset nullable columns NULL instead of values left from a previous
        // entity.
        stmt.clearBindings();
        // A null id binds NULL, letting SQLite pick the row id on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getClassId());
        // A null course id leaves column 3 NULL.
        if (entity.getClassScheduleCourseId() != null) {
            stmt.bindLong(3, entity.getClassScheduleCourseId());
        }
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getMaxProgress());
        stmt.bindLong(7, entity.getVideoLength());
        stmt.bindLong(8, entity.getUpdateTime());
        // true binds 1 and false binds 0; readEntity reverses this with a nonzero test.
        stmt.bindLong(9, entity.getNeedUpload() ? 1L : 0L);
        // The array order must match ordinals 9 to 12, because element i is bound at index 10 + i:
        // the title, element 3, goes to index 13.
        String[] texts = {entity.getChapterName(), entity.getCourseName(), entity.getClassNo(), entity.getTitle()};
        for (int i = 0; i < texts.length; i++) {
            // A null text is skipped, which leaves that column NULL.
            if (texts[i] != null) {
                stmt.bindString(10 + i, texts[i]);
            }
        }
        stmt.bindLong(14, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecordingBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VideoRecordingBean readEntity(Cursor cursor, int offset) {
        VideoRecordingBean entity = new VideoRecordingBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoRecordingBean entity, int offset) {
        // offset is where this entity's columns start in the row: with offset 0 the title is at
        // index 12, with offset 3 at index 15.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setClassId(cursor.getInt(offset + 1));
        entity.setClassScheduleCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStudentId(cursor.getInt(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setMaxProgress(cursor.getInt(offset + 5));
        entity.setVideoLength(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        // Any nonzero stored value reads as true.
        entity.setNeedUpload(cursor.getShort(offset + 8) != 0);
        entity.setChapterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClassNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoRecordingBean entity, long rowId) {
        // Puts the row id that SQLite assigned into the entity, so it can be updated or deleted by
        // key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoRecordingBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoRecordingBean entity) {
        // A null id means the record has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
