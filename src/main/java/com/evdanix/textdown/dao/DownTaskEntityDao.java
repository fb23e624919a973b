/*
 * Maps DownTaskEntity to the DOWN_TASK_ENTITY table for greenDAO. Properties lists the 27 columns
 * by zero-based ordinal, and createTable builds the table in the same order. bindValues writes an
 * entity into an insert or update statement with one-based placeholders, and readEntity fills an
 * entity from a cursor row. All four lists have to stay aligned: Properties ordinal n is cursor
 * offset n and bind index n+1, so adding a field in one place only shifts every later value into
 * the wrong column. After an insert, updateKeyAfterInsert copies SQLite's row id into the entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.textdown.DownTaskEntity;

/**
 * DAO for table "DOWN_TASK_ENTITY", in the form greenDAO's generator gives it. The key is a
 * primitive long where 0 means "not stored yet": it is left unbound then, so SQLite gives the row
 * its id.
 */
public class DownTaskEntityDao extends AbstractDao<DownTaskEntity, Long> {

    /**
     * The quoted literal table name in createTable and dropTable repeats this name, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "DOWN_TASK_ENTITY";

    /**
     * Properties of entity DownTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at cursor offset 0 and bound at index 1. The column is named _id, the
         * name Android's CursorAdapter requires.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DownType = new Property(1, int.class, "downType", false, "DOWN_TYPE");
        public final static Property SkuId = new Property(2, String.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(3, String.class, "skuName", false, "SKU_NAME");
        public final static Property ClassID = new Property(4, String.class, "classID", false, "CLASS_ID");
        public final static Property ClassName = new Property(5, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassImg = new Property(6, String.class, "classImg", false, "CLASS_IMG");
        public final static Property ClassArg1 = new Property(7, int.class, "classArg1", false, "CLASS_ARG1");
        /**
         * Declared long.class over an INTEGER NOT NULL column, so a task without a course holds 0.
         */
        public final static Property CourseId = new Property(8, long.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(9, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseOrder = new Property(10, int.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property ChapterId = new Property(11, long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(12, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(13, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property VideoId = new Property(14, String.class, "videoId", false, "VIDEO_ID");
        public final static Property RoomId = new Property(15, String.class, "roomId", false, "ROOM_ID");
        public final static Property DownUrl = new Property(16, String.class, "downUrl", false, "DOWN_URL");
        public final static Property Video_videoLength = new Property(17, String.class, "video_videoLength", false, "VIDEO_VIDEO_LENGTH");
        public final static Property Video_player_type = new Property(18, String.class, "video_player_type", false, "VIDEO_PLAYER_TYPE");
        public final static Property Column1 = new Property(19, String.class, "column1", false, "COLUMN1");
        public final static Property Column2 = new Property(20, String.class, "column2", false, "COLUMN2");
        public final static Property CustomJson = new Property(21, String.class, "customJson", false, "CUSTOM_JSON");
        public final static Property FileName = new Property(22, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(23, String.class, "filePath", false, "FILE_PATH");
        /**
         * Stored as a plain integer; the table does not limit it to the status values
         * DownTaskEntity lists.
         */
        public final static Property Status = new Property(24, int.class, "status", false, "STATUS");
        /**
         * Start and End are 64-bit integers, so byte counts for files above 2 GB fit without
         * overflow.
         */
        public final static Property Start = new Property(25, long.class, "start", false, "START");
        /**
         * Last of the 27 properties. A new field would take ordinal 27, cursor offset 27 and bind
         * index 28.
         */
        public final static Property End = new Property(26, long.class, "end", false, "END");
    }


    public DownTaskEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor and passes itself, which ties the DAO to that session's
     * identity scope.
     */
    public DownTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept unchanged, and its columns are not
        // compared with the ones below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, a row inserted with _id left NULL gets an id larger than any id ever
        // used in this table, even after deletes. Primitive fields become NOT NULL columns; String
        // fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DOWN_TYPE\" INTEGER NOT NULL," + // 1: downType
                "\"SKU_ID\" TEXT," + // 2: skuId
                "\"SKU_NAME\" TEXT," + // 3: skuName
                "\"CLASS_ID\" TEXT," + // 4: classID
                "\"CLASS_NAME\" TEXT," + // 5: className
                "\"CLASS_IMG\" TEXT," + // 6: classImg
                "\"CLASS_ARG1\" INTEGER NOT NULL," + // 7: classArg1
                "\"COURSE_ID\" INTEGER NOT NULL," + // 8: courseId
                "\"COURSE_NAME\" TEXT," + // 9: courseName
                "\"COURSE_ORDER\" INTEGER NOT NULL," + // 10: courseOrder
                "\"CHAPTER_ID\" INTEGER NOT NULL," + // 11: chapterId
                "\"CHAPTER_NAME\" TEXT," + // 12: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL," + // 13: chapterOrder
                "\"VIDEO_ID\" TEXT," + // 14: videoId
                "\"ROOM_ID\" TEXT," + // 15: roomId
                "\"DOWN_URL\" TEXT," + // 16: downUrl
                "\"VIDEO_VIDEO_LENGTH\" TEXT," + // 17: video_videoLength
                "\"VIDEO_PLAYER_TYPE\" TEXT," + // 18: video_player_type
                "\"COLUMN1\" TEXT," + // 19: column1
                "\"COLUMN2\" TEXT," + // 20: column2
                "\"CUSTOM_JSON\" TEXT," + // 21: customJson
                "\"FILE_NAME\" TEXT," + // 22: fileName
                "\"FILE_PATH\" TEXT," + // 23: filePath
                "\"STATUS\" INTEGER NOT NULL," + // 24: status
                "\"START\" INTEGER NOT NULL," + // 25: start
                "\"END\" INTEGER NOT NULL);"); // 26: end
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownTaskEntity entity) {
        // The statement is reused for many entities. A null String or a zero id is simply skipped,
        // so without clearing, the previous entity's value would be written instead of NULL.
        stmt.clearBindings();
        // Id 0 leaves _id NULL, so SQLite assigns it; for example, the first entity in an empty
        // table gets 1. A nonzero id is written as given, so inserting an id that is already in
        // the table breaks the primary key.
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }
        // Placeholders are one-based, so downType, ordinal 1, binds at 2.
        stmt.bindLong(2, entity.getDownType());

        String skuId = entity.getSkuId();
        if (skuId != null) {
            // A null sku id leaves placeholder 3 cleared, which SQLite stores as NULL.
            stmt.bindString(3, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(4, skuName);
        }

        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(5, classID);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(7, classImg);
        }
        // Primitive fields are always bound, so 0 is stored rather than NULL, which the NOT NULL
        // columns need.
        stmt.bindLong(8, entity.getClassArg1());
        stmt.bindLong(9, entity.getCourseId());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(10, courseName);
        }
        stmt.bindLong(11, entity.getCourseOrder());
        stmt.bindLong(12, entity.getChapterId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(13, chapterName);
        }
        stmt.bindLong(14, entity.getChapterOrder());

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(15, videoId);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(16, roomId);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(17, downUrl);
        }

        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(18, video_videoLength);
        }

        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(19, video_player_type);
        }

        String column1 = entity.getColumn1();
        if (column1 != null) {
            stmt.bindString(20, column1);
        }

        String column2 = entity.getColumn2();
        if (column2 != null) {
            stmt.bindString(21, column2);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(22, customJson);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(24, filePath);
        }
        stmt.bindLong(25, entity.getStatus());
        stmt.bindLong(26, entity.getStart());
        // Index 27 is the last placeholder, one for each of the 27 columns.
        stmt.bindLong(27, entity.getEnd());
    }

    /**
     * Same binding as the DatabaseStatement version above, for greenDAO paths that use Android's
     * SQLiteStatement directly. A change to either one has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownTaskEntity entity) {
        stmt.clearBindings();
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getDownType());

        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(4, skuName);
        }

        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(5, classID);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(7, classImg);
        }
        stmt.bindLong(8, entity.getClassArg1());
        stmt.bindLong(9, entity.getCourseId());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(10, courseName);
        }
        stmt.bindLong(11, entity.getCourseOrder());
        stmt.bindLong(12, entity.getChapterId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(13, chapterName);
        }
        stmt.bindLong(14, entity.getChapterOrder());

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(15, videoId);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(16, roomId);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(17, downUrl);
        }

        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(18, video_videoLength);
        }

        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(19, video_player_type);
        }

        String column1 = entity.getColumn1();
        if (column1 != null) {
            stmt.bindString(20, column1);
        }

        String column2 = entity.getColumn2();
        if (column2 != null) {
            stmt.bindString(21, column2);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(22, customJson);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(24, filePath);
        }
        stmt.bindLong(25, entity.getStatus());
        stmt.bindLong(26, entity.getStart());
        stmt.bindLong(27, entity.getEnd());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets greenDAO read this table's columns from a row where they do not start at
        // column 0, as in joined queries.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DownTaskEntity readEntity(Cursor cursor, int offset) {
        // Every field is then set from the row, so none of the new object's defaults remain.
        DownTaskEntity entity = new DownTaskEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownTaskEntity entity, int offset) {
        // Primitive columns are read without an isNull check because they are NOT NULL. Each
        // String column is checked, so a NULL comes back as null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDownType(cursor.getInt(offset + 1));
        // Offset + 2 pairs with Properties ordinal 2 (skuId) and bind index 3.
        entity.setSkuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSkuName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassArg1(cursor.getInt(offset + 7));
        entity.setCourseId(cursor.getLong(offset + 8));
        entity.setCourseName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCourseOrder(cursor.getInt(offset + 10));
        entity.setChapterId(cursor.getLong(offset + 11));
        entity.setChapterName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapterOrder(cursor.getInt(offset + 13));
        entity.setVideoId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRoomId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideo_videoLength(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideo_player_type(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setColumn1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setColumn2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCustomJson(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFileName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFilePath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStatus(cursor.getInt(offset + 24));
        entity.setStart(cursor.getLong(offset + 25));
        entity.setEnd(cursor.getLong(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownTaskEntity entity, long rowId) {
        // After this, an entity inserted with id 0 carries its new key, so saving the same object
        // again binds that id instead of leaving it to SQLite.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownTaskEntity entity) {
        // Returns the boxed id even when it is 0, so an unsaved entity reports key 0; only a null
        // entity gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownTaskEntity entity) {
        // 0 counts as having no key, as in bindValues. SQLite's AUTOINCREMENT ids start at 1, so
        // ids it assigns never look unsaved here.
        return entity.getId() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable, so greenDAO may write into an existing object, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
