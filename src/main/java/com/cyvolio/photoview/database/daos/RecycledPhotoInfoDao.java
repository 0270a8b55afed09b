/*
 * Maps RecycleItem objects to rows of the recycled_photo table for greenDAO, with the file path as
 * the text primary key. Properties gives each column its index, and that index is both the bind
 * position minus one and the cursor offset that the read methods use. createTable and dropTable
 * run the schema SQL. bindValues fills insert and update statements, and readKey and the
 * readEntity overloads turn cursor rows back into entities. The column order in createTable, the
 * bind positions and the cursor offsets must all stay in step, or values land in the wrong
 * columns.
 */
package com.cyvolio.photoview.database.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.gen.DaoSession;
import app.photo.recyclebin.RecycleItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecycledPhotoInfoDao extends AbstractDao<RecycleItem, String> {

    /**
     * Must match the quoted table name written out by hand in createTable and dropTable.
     */
    public static final String TABLENAME = "recycled_photo";

    /**
     * The first argument of each Property is its column ordinal, and the last is its SQL column
     * name; Path is the only one with true in the primary-key slot, matching file_path PRIMARY
     * KEY.
     */
    public static class Properties {
        public static final Property Name = new Property(0, String.class, "name", false, "file_name");
        public static final Property Path = new Property(1, String.class, "path", true, "file_path");
        public static final Property Size = new Property(2, long.class, "size", false, "file_size");
        public static final Property BucketId = new Property(3, String.class, "bucketId", false, "bucketId");
        public static final Property BucketName = new Property(4, String.class, "bucketName", false, "bucketName");
        public static final Property Date = new Property(5, long.class, "date", false, "createTime");
        public static final Property FakeDate = new Property(6, long.class, "fakeDate", false, "fakeDate");
        public static final Property Orientation = new Property(7, int.class, "orientation", false, "image_orientation");
        public static final Property RecycleTime = new Property(8, long.class, "recycleTime", false, "recycle_time");
    }


    public RecycledPhotoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建表  */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "recycled_photo" (...), so running it against an existing schema does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"recycled_photo\" (" +
                "\"file_name\" TEXT," + // 0: name
                "\"file_path\" TEXT PRIMARY KEY NOT NULL ," + // 1: path
                "\"file_size\" INTEGER NOT NULL ," + // 2: size
                "\"bucketId\" TEXT," + // 3: bucketId
                "\"bucketName\" TEXT," + // 4: bucketName
                "\"createTime\" INTEGER NOT NULL ," + // 5: date
                "\"fakeDate\" INTEGER NOT NULL ," + // 6: fakeDate
                "\"image_orientation\" INTEGER NOT NULL ," + // 7: orientation
                "\"recycle_time\" INTEGER NOT NULL );"); // 8: recycle_time
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "recycled_photo", which SQLite rejects if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"recycled_photo\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RecycleItem entity) {
        // The statement is reused across entities, so clearing first makes a skipped null string
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Primitive getters are bound without a null check; their columns are all declared NOT
        // NULL.
        stmt.bindLong(3, entity.getSize());

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(4, thumbnailPath);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(5, mimeType);
        }
        stmt.bindLong(6, entity.getDateTaken());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getDeleteTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RecycleItem entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getSize());

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(4, thumbnailPath);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(5, mimeType);
        }
        stmt.bindLong(6, entity.getDateTaken());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getDeleteTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the row start partway into a wider cursor; the key is column 1,
        // file_path, and a NULL there yields a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public RecycleItem readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull so NULL stays null, while long and int columns
        // are read directly.
        RecycleItem entity = new RecycleItem(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
                cursor.getLong(offset + 2), // size
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bucketId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bucketName
                cursor.getLong(offset + 8), // recycleTime
                cursor.getLong(offset + 6), // fakeDate
                cursor.getInt(offset + 7), // orientation
                cursor.getLong(offset + 8) // recycleTime
        );
        // dateTaken is assigned straight to the field after construction, from column 5,
        // createTime.
        entity.dateTaken = cursor.getLong(offset + 5); // date
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecycleItem entity, int offset) {
        // Fills an existing instance in place from the same column layout, as greenDAO does when
        // refreshing an entity already in memory.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSize(cursor.getLong(offset + 2));
        entity.setThumbnailPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMimeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.dateTaken = cursor.getLong(offset + 5);
        entity.setModifyTime(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setDeleteTime(cursor.getLong(offset + 8));
        entity.setId(cursor.getLong(offset + 8));
    }

    @Override
    public String getKey(RecycleItem entity) {
        // Null-safe: a null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecycleItem entity) {
        // Unlike getKey, this dereferences the entity without a null check.
        return entity.getPath() != null;
    }

    @Override
    public final String updateKeyAfterInsert(RecycleItem entity, long rowId) {
        // The key is the text path, not the SQLite rowid, so rowId is ignored and the path already
        // on the entity is returned.
        return entity.getPath();
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows by their path key.
        return true;
    }
}
