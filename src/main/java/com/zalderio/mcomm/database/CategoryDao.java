/*
 * Maps Category objects to CATEGORY rows through the greenDAO base class, which calls these hooks:
 * bindValues copies an entity's fields into a prepared statement, readKey and readEntity turn a
 * cursor row into a key or a new object, and updateKeyAfterInsert puts the assigned rowid back on
 * the entity. Booleans are stored as INTEGER 0 or 1, and null fields become SQL NULL and read back
 * as null.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.Category;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CATEGORY.
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 7 must match the createTable column order, the bind indexes minus one,
         * and the readEntity offsets.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId =
                new Property(1, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ParentId =
                new Property(2, Integer.class, "parentId", false, "PARENT_ID");
        public final static Property Name =
                new Property(3, String.class, "name", false, "NAME");
        public final static Property ImageUrl =
                new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Position =
                new Property(5, Integer.class, "position", false, "POSITION");
        /**
         * Declared Boolean while the column is INTEGER; bindValues and readEntity convert, so
         * true, false and null map to 1, 0 and NULL.
         */
        public final static Property Enabled =
                new Property(6, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Child =
                new Property(7, Boolean.class, "child", false, "CHILD");
    };


    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'CATEGORY' (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with
        // NULL there gets the next id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER," + // 1: categoryId
                "'PARENT_ID' INTEGER," + // 2: parentId
                "'NAME' TEXT," + // 3: name
                "'IMAGE_URL' TEXT," + // 4: imageUrl
                "'POSITION' INTEGER," + // 5: position
                "'ENABLED' INTEGER," + // 6: enabled
                "'CHILD' INTEGER);"); // 7: child
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // Clears parameters left from an earlier use of the statement; any index not bound below
        // is then NULL, which is how null fields reach the table.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // Integer fields are unboxed and widened for bindLong, e.g. a categoryId of 42 binds
            // as 42L.
            stmt.bindLong(2, categoryId);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(6, position);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Only a non-null Boolean is bound: true gives 1L, false 0L, while null leaves NULL,
            // so the column holds three states.
            stmt.bindLong(7, enabled ? 1l: 0l);
        }
 
        Boolean child = entity.getChild();
        if (child != null) {
            stmt.bindLong(8, child ? 1l: 0l);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Category constructor's order; a non-zero ENABLED or CHILD
        // reads as true, e.g. 1 gives true, 0 false and NULL null.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // position
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // enabled
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // child
        );
        return entity;
    }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; Category has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, Category entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Stores the rowid SQLite assigned so later updates and deletes by key hit this row; the
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Category entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
