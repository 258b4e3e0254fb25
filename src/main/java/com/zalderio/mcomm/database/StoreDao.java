package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.StoreInfo;

import de.a.a.g;

/**
 * DAO for table STORE.
 */
public class StoreDao extends de.a.a.a_2 {

    public static final String TABLENAME = "STORE";

    /**
     * Properties of entity StoreInfo, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 4 must match the createTable order, bind indexes minus one, and readEntity
         * offsets.
         */
        public final static g Id =
                new g(0, Long.class, "id", true, "_id");
        public final static g StoreId =
                new g(1, String.class, "storeId", false, "STORE_ID");
        public final static g StoreName =
                new g(2, String.class,"storeName",false,"STORE_NAME");
        public final static g CurrencyCode =
                new g(3, String.class,"currencyCode",false,"CURRENCY_CODE");
        public final static g CurrencySymbol =
                new g(4, String.class,"currencySymbol",false,"CURRENCY_SYMBOL");
    };


    public StoreDao(de.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column n is read at offset + n and bound at n + 1; STORE_ID is a separate text column,
        // while _id is the key.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STORE'";
        db.execSQL(sql);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

    public Long keyOf(StoreInfo entity) {
        // The key is the local row id, not the store id text.
        return entity != null ? entity.getId() : null;
    }

    protected Long updateKey(StoreInfo entity, long rowId) {
        // Assigns the inserted row id back so later saves of this object update the same row.
        entity.setId(rowId);
        return  rowId;
    }

    @Override
    public Object a(Object entity) {
        return keyOf((StoreInfo)entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKey((StoreInfo)entity,rowId);
    }

    protected void bindValues(SQLiteStatement stmt, StoreInfo entity) {
        // Clearing first ensures a null field, which is skipped, is stored as NULL rather than a
        // stale value from a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(2, storeId);
        }
 
        // STORE_NAME is filled from getName; the column and getter names differ, so a rename must
        // keep both sides in step.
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

  @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (StoreInfo) entity);
    }
   
    public StoreInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order from offset; any NULL column yields null.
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
     public Object c(Cursor cursor, int offset) {
         return readKeyValue(cursor, offset);
     }

    @Override
    public Object d(Cursor cursor, int offset) {
        StoreInfo entityNew = readEntity(cursor, offset);
        return entityNew;
    }

}
