/*
 * Maps CourseBean objects to rows of the COURSE_BEAN table for greenDAO. Properties gives each
 * field's position and column, and createTable and dropTable manage the schema. bindValues writes
 * an entity into an insert or update statement, and readEntity rebuilds one from a cursor row. All
 * of them share one column order: id, class id, course id, course name, chapter name. A change to
 * one must be made to all.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.CourseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_BEAN" (a class's lessons with their chapter, for naming watch records).
 */
public class CourseBeanDao extends AbstractDao<CourseBean, Long> {

    public static final String TABLENAME = "COURSE_BEAN";

    public static class Properties {
        /**
         * The ordinal is the column's position: the statement bind index is ordinal plus one, and
         * the cursor index is offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, int.class, "classId", false, "CLASS_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ChapterName = new Property(4, String.class, "chapterName", false, "CHAPTER_NAME");
    }

    public CourseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CLASS_ID\" INTEGER NOT NULL," +
                "\"COURSE_ID\" INTEGER NOT NULL," +
                "\"COURSE_NAME\" TEXT," +
                "\"CHAPTER_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBean entity) {
        // Clearing first leaves a null id or name as SQL NULL instead of a value bound for an
        // earlier entity.
        stmt.clearBindings();
        // A null id binds NULL, so SQLite assigns the next row id on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getCourseId());
        if (entity.getCourseName() != null) {
            stmt.bindString(4, entity.getCourseName());
        }
        if (entity.getChapterName() != null) {
            stmt.bindString(5, entity.getChapterName());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CourseBean readEntity(Cursor cursor, int offset) {
        CourseBean entity = new CourseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseBean entity, int offset) {
        // offset is where this entity's columns begin in the row: with offset 0 the chapter name
        // is at index 4, with offset 5 at index 9.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // CLASS_ID and COURSE_ID are NOT NULL columns, so they are read without a null check.
        entity.setClassId(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseBean entity, long rowId) {
        // Writes the new row id back, so the entity carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CourseBean entity) {
        // A null id marks an entity not yet stored; the entity itself must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
