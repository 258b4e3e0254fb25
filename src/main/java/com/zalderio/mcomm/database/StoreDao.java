/*
 * Stores StoreInfo objects in the STORE table through the greenDAO base class, which runs queries,
 * inserts and updates and calls these hooks. Five columns keep one order across createTable, the
 * Properties ordinals, bindValues (parameter = ordinal + 1) and readEntity (cursor column = offset
 * + ordinal), so a change to one must be made in all. The local _id is the key and is separate
 * from STORE_ID; updateKeyAfterInsert writes SQLite's new row id into the entity through setId.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.StoreInfo;

import de.greenrobot.dao.Property;

/**
 * DAO for table STORE.
 */
public class StoreDao extends de.greenrobot.dao.AbstractDao<StoreInfo, Long> {

    public static final String TABLENAME = "STORE";

    /**
     * Properties of entity StoreInfo, for referencing column names.
     */
    public static class Properties {

        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        /**
         * STORE_ID is plain text with no UNIQUE constraint, so more than one row can carry the
         * same store id.
         */
        public final static Property StoreId =
                new Property(1, String.class, "storeId", false, "STORE_ID");
        public final static Property StoreName =
                new Property(2, String.class,"storeName",false,"STORE_NAME");
        public final static Property CurrencyCode =
                new Property(3, String.class,"currencyCode",false,"CURRENCY_CODE");
        public final static Property CurrencySymbol =
                new Property(4, String.class,"currencySymbol",false,"CURRENCY_SYMBOL");
    };


    public StoreDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a repeat call is a no-op; with false, execSQL throws if STORE
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'STORE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STORE_ID' TEXT," + // 1: storeId
                "'STORE_NAME' TEXT," + // 2: storeName
                "'CURRENCY_CODE' TEXT," + // 3: currencyCode
                "'CURRENCY_SYMBOL' TEXT);"); // 4: currencySymbol
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing STORE makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STORE'";
        db.execSQL(sql);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
            // offset + 0 is _id in this table's block of cursor columns; a NULL there gives a null
            // key.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

    public Long keyOf(StoreInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    protected Long updateKey(StoreInfo entity, long rowId) {
        entity.setId(rowId);
        return  rowId;
    }

    @Override
    public Long getKey(StoreInfo entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(StoreInfo entity, long rowId) {
        // Runs after an insert with SQLite's row id, so an entity saved with a null id carries its
        // key afterwards.
        return updateKey(entity,rowId);
    }

    protected void bindValues(SQLiteStatement stmt, StoreInfo entity) {
        // Each field below is bound only when non-null, so clearing first keeps a reused statement
        // from carrying the previous store's values; cleared slots are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(2, storeId);
        }
 
        // STORE_NAME is filled from getName; readEntity returns it as the third constructor
        // argument.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String code = entity.getCurrencyCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String symbol = entity.getCurrencySymbol();
        if (symbol != null) {
            stmt.bindString(5, symbol);
        }
    }

    public StoreInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal and checked with isNull first, so a NULL
        // currency symbol comes back as null, not an empty string.
        StoreInfo entity = new StoreInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // currencyCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // currencySymbol
        );
        return entity;
    }

  @Override
     public Long readKey(Cursor cursor, int offset) {
         return readKeyValue(cursor, offset);
     }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; StoreInfo has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, StoreInfo entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells the base class the entity can be changed in place, which updateKeyAfterInsert
        // needs when it calls setId.
        return true;
    }

}
