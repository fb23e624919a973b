/*
 * Maps TextDownBean objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by a
 * Long id. createTable and dropTable manage the schema. bindValues writes an entity's fields into
 * an insert or update statement, and readEntity and readKey turn a cursor row back into an entity.
 * One column order ties all of these together: each Property ordinal, each CREATE TABLE column,
 * each bind position minus one and each cursor offset step name the same column, so a change to
 * one must be made in all of them. After an insert, updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.textdown.TextDownBean;

/**
 * DAO for table "TEXT_DOWN_BEAN", in the form greenDAO's generator gives it.
 */
public class TextDownBeanDao extends AbstractDao<TextDownBean, Long> {

    /**
     * Must match the table name quoted in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TEXT_DOWN_BEAN";

    /**
     * Properties of entity TextDownBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". readKey and readEntity read it at offset + 0,
         * and bindValues binds it at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java property name filePath maps to the column FILEPATH, so queries built on this
         * Property use that column name.
         */
        public final static Property Filepath = new Property(1, String.class, "filePath", false, "FILEPATH");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property DownType = new Property(3, int.class, "downType", false, "DOWN_TYPE");
        public final static Property DownState = new Property(4, int.class, "downState", false, "DOWN_STATE");
        public final static Property ClassId = new Property(5, int.class, "classId", false, "CLASS_ID");
        public final static Property Classtype = new Property(6, int.class, "classtype", false, "CLASSTYPE");
        public final static Property ClassName = new Property(7, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassImg = new Property(8, String.class, "classImg", false, "CLASS_IMG");
        /**
         * Declared as Integer, so unlike the int columns beside it the SKU_ID column allows NULL,
         * and both bindValues and readEntity test for null here.
         */
        public final static Property SkuId = new Property(9, Integer.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(10, String.class, "skuName", false, "SKU_NAME");
        public final static Property CourseId = new Property(11, long.class, "courseId", false, "COURSE_ID");
        public final static Property MaxPage = new Property(12, int.class, "maxPage", false, "MAX_PAGE");
        public final static Property CurrentPage = new Property(13, int.class, "currentPage", false, "CURRENT_PAGE");
        public final static Property DownloadUrl = new Property(14, String.class, "downloadUrl", false, "DOWNLOAD_URL");
    }


    public TextDownBeanDao(DaoConfig config) {
        super(config);
    }

    public TextDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts with CREATE TABLE IF NOT EXISTS, so calling
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and reference-typed fields get nullable ones. The
        // _id column uses AUTOINCREMENT, so a row inserted with no id gets a new one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"FILEPATH\" TEXT," + // 1: filePath
                "\"TITLE\" TEXT," + // 2: title
                "\"DOWN_TYPE\" INTEGER NOT NULL," + // 3: downType
                "\"DOWN_STATE\" INTEGER NOT NULL," + // 4: downState
                "\"CLASS_ID\" INTEGER NOT NULL," + // 5: classId
                "\"CLASSTYPE\" INTEGER NOT NULL," + // 6: classtype
                "\"CLASS_NAME\" TEXT," + // 7: className
                "\"CLASS_IMG\" TEXT," + // 8: classImg
                "\"SKU_ID\" INTEGER," + // 9: skuId
                "\"SKU_NAME\" TEXT," + // 10: skuName
                "\"COURSE_ID\" INTEGER NOT NULL," + // 11: courseId
                "\"MAX_PAGE\" INTEGER NOT NULL," + // 12: maxPage
                "\"CURRENT_PAGE\" INTEGER NOT NULL," + // 13: currentPage
                "\"DOWNLOAD_URL\" TEXT);"); // 14: downloadUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownBean entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below still
        // writes NULL rather than a value left over from an earlier binding of this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 NULL, which on insert lets SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // Primitive getters cannot return null, so these are bound unconditionally. Each position
        // is the Property ordinal plus one: downType has ordinal 3 and goes to position 4.
        stmt.bindLong(4, entity.getDownType());
        stmt.bindLong(5, entity.getDownState());
        stmt.bindLong(6, entity.getClassId());
        stmt.bindLong(7, entity.getClasstype());
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(8, className);
        }
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(9, classImg);
        }
        Integer skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(10, skuId);
        }
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(11, skuName);
        }
        stmt.bindLong(12, entity.getCourseId());
        stmt.bindLong(13, entity.getMaxPage());
        stmt.bindLong(14, entity.getCurrentPage());
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(15, downloadUrl);
        }
    }

    /**
     * Holds the same bindings as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The two must keep the same positions and null checks, or rows written
     * through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getDownType());
        stmt.bindLong(5, entity.getDownState());
        stmt.bindLong(6, entity.getClassId());
        stmt.bindLong(7, entity.getClasstype());
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(8, className);
        }
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(9, classImg);
        }
        Integer skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(10, skuId);
        }
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(11, skuName);
        }
        stmt.bindLong(12, entity.getCourseId());
        stmt.bindLong(13, entity.getMaxPage());
        stmt.bindLong(14, entity.getCurrentPage());
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(15, downloadUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextDownBean readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the field
        // mapping lives in one place.
        TextDownBean entity = new TextDownBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextDownBean entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so a row that also holds
        // other columns can still be read; for example, with offset 15, courseId comes from column
        // 15 + 11 = 26. The id is null-checked so that a NULL key stays null instead of becoming
        // 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns are read without a null check, straight into the int setters.
        entity.setDownType(cursor.getInt(offset + 3));
        entity.setDownState(cursor.getInt(offset + 4));
        entity.setClassId(cursor.getInt(offset + 5));
        entity.setClasstype(cursor.getInt(offset + 6));
        entity.setClassName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The nullable SKU_ID column is checked with isNull first, because getInt alone could not
        // return null.
        entity.setSkuId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSkuName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseId(cursor.getLong(offset + 11));
        entity.setMaxPage(cursor.getInt(offset + 12));
        entity.setCurrentPage(cursor.getInt(offset + 13));
        entity.setDownloadUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextDownBean entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the caller's entity now
        // carries its key and later updates or deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextDownBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextDownBean entity) {
        // Unlike getKey, this calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new key back into the entity through
        // updateKeyAfterInsert.
        return true;
    }

}
