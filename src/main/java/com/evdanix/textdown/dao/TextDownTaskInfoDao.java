/*
 * Persists TextDownTaskInfo objects in a single SQLite table through greenDAO's AbstractDao, with
 * a Long id as key. The schema methods create and drop the table. bindValues copies an entity's
 * sixteen fields into statement positions 1 to 16, and readEntity copies cursor columns offset + 0
 * to offset + 15 back into an entity. Property ordinals, the CREATE TABLE column order, bind
 * positions and cursor offsets all follow the same order, so adding, removing or reordering a
 * field means changing each of them together. Inserting an entity without an id lets SQLite pick
 * one, which updateKeyAfterInsert then stores on the entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

/**
 * DAO for table "TEXT_DOWN_TASK_INFO", in the form greenDAO's generator gives it.
 */
public class TextDownTaskInfoDao extends AbstractDao<TextDownTaskInfo, Long> {

    /**
     * The same name is quoted directly in the createTable and dropTable SQL, so a rename has to
     * touch all three places.
     */
    public static final String TABLENAME = "TEXT_DOWN_TASK_INFO";

    /**
     * Properties of entity TextDownTaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: column _id, bound at position 1 and read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Filepath = new Property(2, String.class, "filePath", false, "FILEPATH");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        /**
         * skuCode is a primitive long, so its column is NOT NULL. It is always bound, read with
         * getLong, and never null-checked.
         */
        public final static Property SkuCode = new Property(5, long.class, "skuCode", false, "SKU_CODE");
        public final static Property SkuName = new Property(6, String.class, "skuName", false, "SKU_NAME");
        /**
         * extraJson is kept as plain TEXT; this class neither parses nor checks its contents.
         */
        public final static Property ExtraJson = new Property(7, String.class, "extraJson", false, "EXTRA_JSON");
        public final static Property DownType = new Property(8, int.class, "downType", false, "DOWN_TYPE");
        public final static Property ClassId = new Property(9, int.class, "classId", false, "CLASS_ID");
        public final static Property ClassType = new Property(10, int.class, "classType", false, "CLASS_TYPE");
        public final static Property ClassName = new Property(11, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassImg = new Property(12, String.class, "classImg", false, "CLASS_IMG");
        /**
         * The Java property is named state while the column is STATE_INTE, and the entity's
         * getState and setState back it. Queries must use this Property rather than treating
         * "state" as a column name.
         */
        public final static Property StateInte = new Property(13, int.class, "state", false, "STATE_INTE");
        /**
         * Both length fields are longs, so values beyond the int range are stored whole.
         */
        public final static Property TotalLength = new Property(14, long.class, "totalLength", false, "TOTAL_LENGTH");
        public final static Property CurrentLength = new Property(15, long.class, "currentLength", false, "CURRENT_LENGTH");
    }


    public TextDownTaskInfoDao(DaoConfig config) {
        super(config);
    }

    public TextDownTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is and no error is raised. With
        // false, SQLite fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every reference-typed field becomes a nullable TEXT column and every primitive a NOT
        // NULL INTEGER column, matching which fields bindValues null-checks.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_TASK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"FILEPATH\" TEXT," + // 2: filePath
                "\"TITLE\" TEXT," + // 3: title
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"SKU_CODE\" INTEGER NOT NULL," + // 5: skuCode
                "\"SKU_NAME\" TEXT," + // 6: skuName
                "\"EXTRA_JSON\" TEXT," + // 7: extraJson
                "\"DOWN_TYPE\" INTEGER NOT NULL," + // 8: downType
                "\"CLASS_ID\" INTEGER NOT NULL," + // 9: classId
                "\"CLASS_TYPE\" INTEGER NOT NULL," + // 10: classType
                "\"CLASS_NAME\" TEXT," + // 11: className
                "\"CLASS_IMG\" TEXT," + // 12: classImg
                "\"STATE_INTE\" INTEGER NOT NULL," + // 13: state
                "\"TOTAL_LENGTH\" INTEGER NOT NULL," + // 14: totalLength
                "\"CURRENT_LENGTH\" INTEGER NOT NULL);"); // 15: currentLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists chooses whether dropping a missing table is silently skipped or reported by
        // SQLite as an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_TASK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownTaskInfo entity) {
        // Resets all sixteen parameters to NULL first, so skipping a null field below writes NULL
        // instead of a value left over from an earlier binding of the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, position 1 stays NULL and the AUTOINCREMENT key column receives a fresh
        // value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        // Each position is the ordinal plus one: skuCode has ordinal 5 and goes to position 6.
        stmt.bindLong(6, entity.getSkuCode());

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(7, skuName);
        }

        String extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(8, extraJson);
        }
        stmt.bindLong(9, entity.getDownType());
        stmt.bindLong(10, entity.getClassId());
        stmt.bindLong(11, entity.getClassType());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(12, className);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(13, classImg);
        }
        // The state field fills position 14, the STATE_INTE column.
        stmt.bindLong(14, entity.getState());
        stmt.bindLong(15, entity.getTotalLength());
        stmt.bindLong(16, entity.getCurrentLength());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Keep both in step,
     * since differing positions or null checks would store different rows depending on which
     * statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownTaskInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        stmt.bindLong(6, entity.getSkuCode());

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(7, skuName);
        }

        String extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(8, extraJson);
        }
        stmt.bindLong(9, entity.getDownType());
        stmt.bindLong(10, entity.getClassId());
        stmt.bindLong(11, entity.getClassType());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(12, className);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(13, classImg);
        }
        stmt.bindLong(14, entity.getState());
        stmt.bindLong(15, entity.getTotalLength());
        stmt.bindLong(16, entity.getCurrentLength());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TextDownTaskInfo readEntity(Cursor cursor, int offset) {
        // Creates a blank entity and lets the overload below fill every field, so each column
        // mapping is written once.
        TextDownTaskInfo entity = new TextDownTaskInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextDownTaskInfo entity, int offset) {
        // offset marks the first of this entity's columns in the cursor, which can also carry
        // other columns; for example, with offset 10, totalLength is read from column 10 + 14 =
        // 24. The id is null-checked so that a NULL key stays null instead of becoming 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // NOT NULL columns are read straight into primitive setters without an isNull test.
        entity.setSkuCode(cursor.getLong(offset + 5));
        entity.setSkuName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownType(cursor.getInt(offset + 8));
        entity.setClassId(cursor.getInt(offset + 9));
        entity.setClassType(cursor.getInt(offset + 10));
        entity.setClassName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClassImg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // STATE_INTE is read back through setState, the reverse of the binding at position 14.
        entity.setState(cursor.getInt(offset + 13));
        entity.setTotalLength(cursor.getLong(offset + 14));
        entity.setCurrentLength(cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TextDownTaskInfo entity, long rowId) {
        // Receives the row id SQLite assigned on insert and stores it on the entity, so the object
        // can afterwards be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextDownTaskInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextDownTaskInfo entity) {
        // Calls getId with no null guard, so callers must pass a non-null entity. A result of true
        // means the entity already has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write generated keys back into the entity through
        // updateKeyAfterInsert.
        return true;
    }
    
}
