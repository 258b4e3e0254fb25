/*
 * greenDAO data access for WISHLISTDB, the three-column table holding StatusRecord entities. It
 * defines the schema, binds an entity's fields to insert and update statements, and reads cursor
 * rows back. The entity's level is stored in PRODUCT_ID and its enabled flag in IS_WISH_LIST as 1
 * or 0.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.StatusRecord;

/** 
 * DAO for table {@link StatusRecord}.
 */
public class WishlistdbDao extends de.greenrobot.dao.AbstractDao<StatusRecord, Long> {

    public static final String TABLENAME = "WISHLISTDB";

    /**
     * Properties of entity StatusRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * Each Property's first argument is its column ordinal, which matches the create statement
         * and the cursor offsets, not the order in which the fields are declared here.
         */
        public final static de.greenrobot.dao.Property IsWishList = new de.greenrobot.dao.Property(2, Boolean.class, "isWishList", false,
                "IS_WISH_LIST");
        public final static de.greenrobot.dao.Property ProductId = new de.greenrobot.dao.Property(1, Integer.class, "productId", false,
                "PRODUCT_ID");
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");

    }

    public WishlistdbDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating over an existing table is a no-op instead of
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WISHLISTDB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER," + // 1: productId
                "'IS_WISH_LIST' INTEGER);"); // 2: isWishList
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WISHLISTDB'";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are the ordinal plus one. After clearBindings, a null field stays unbound and
     * is written as NULL; a null id lets SQLite assign the INTEGER PRIMARY KEY rowid on insert.
     */
    protected void bindValues(SQLiteStatement stmt, StatusRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer productId = entity.getLevel();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Boolean isWishList = entity.getEnabled();
        if (isWishList != null) {
            stmt.bindLong(3, isWishList ? 1L: 0L);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row starting at offset and keeps NULL columns as null.
     * IS_WISH_LIST reads as true for any nonzero value, so 1 gives true and 0 gives false.
     */
    public StatusRecord readEntity(Cursor cursor, int offset) {
        StatusRecord entity = new StatusRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // isWishList
        );
        return entity;
    }

    /**
     * Copies the rowid SQLite assigned back into the entity, so its id is set after insert.
     */
    protected Long updateKeyAfterInsert(StatusRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(StatusRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads a row into an existing entity, in the same column order as readEntity above.
     */
    @Override
    protected void readEntity(Cursor cursor, StatusRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
