/*
 * Stores EntityRef objects as rows of the two-column SEARCH_HISTORY table through the greenDAO
 * base class, which runs queries and writes and calls these hooks. The _id key and SEARCHTEXT keep
 * the same order in createTable, the Properties ordinals, bindValues (parameters 1 and 2) and
 * readEntity (offset + 0 and + 1). After an insert, updateKeyAfterInsert copies the row id SQLite
 * assigned into the entity through setId.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.EntityRef;

import de.greenrobot.dao.Property;

/**
 * DAO for table SEARCH_HISTORY.
 */
public class SearchHistoryDao extends de.greenrobot.dao.AbstractDao<EntityRef, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity EntityRef, for referencing column names.
     */
    public static class Properties {

        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1: bound at parameter 2, read at offset + 1.
         */
        public final static Property Searchtext =
                new Property(1, String.class, "searchtext", false, "SEARCHTEXT");
    };


    public SearchHistoryDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if SEARCH_HISTORY already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH_HISTORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SEARCHTEXT' TEXT);"); // 1: searchtext
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH_HISTORY'";
        db.execSQL(sql);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
            // A NULL _id gives a null key, not 0.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

    public Long keyOf(EntityRef entity) {
        return entity != null ? entity.getId() : null;
    }

    protected Long updateKey(EntityRef entity, long rowId) {
        entity.setId(rowId);
        return  rowId;
    }

    @Override
    public Long getKey(EntityRef entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(EntityRef entity, long rowId) {
        return updateKey(entity,rowId);
    }

    protected void bindValues(SQLiteStatement stmt, EntityRef entity) {
        // The text is bound only when non-null, so clearing first keeps a reused statement from
        // holding the previous entry's text; a cleared slot is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // SEARCHTEXT is filled from getName, and readEntity passes it back as the second
        // constructor argument.
        String searchtext = entity.getName();
        if (searchtext != null) {
            stmt.bindString(2, searchtext);
        }
    }

    public EntityRef readEntity(Cursor cursor, int offset) {
        EntityRef entity = new EntityRef( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // searchtext
        );
        return entity;
    }

  @Override
     public Long readKey(Cursor cursor, int offset) {
         return readKeyValue(cursor, offset);
     }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; EntityRef has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, EntityRef entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
