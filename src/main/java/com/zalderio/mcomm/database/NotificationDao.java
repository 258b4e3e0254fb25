/*
 * Maps Notification objects to rows of the NOTIFICATION table for the greenDAO base class, which
 * runs queries, inserts and updates and calls back into these hooks. bindValues writes an entity
 * into a prepared statement and readEntity builds a new entity from a cursor row. Both follow one
 * column order, which the Properties ordinals and the CREATE TABLE text share. The _id column is
 * the key: readKey takes it from a row, getKey from an entity, and updateKeyAfterInsert copies the
 * row id SQLite assigned back into the entity.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.Notification;

import de.greenrobot.dao.Property;

/**
 * DAO for table NOTIFICATION.
 */
public class NotificationDao extends de.greenrobot.dao.AbstractDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification, for referencing column names.
     */
    public static class Properties {

        /**
         * Each Property's first argument is its column ordinal: readEntity reads it at offset +
         * ordinal and bindValues binds it at ordinal + 1, because statement parameters start at 1.
         * A new or moved column has to change all three and createTable together.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        public final static Property NotifyId =
                new Property(1, String.class, "notifyId", false, "NOTIFY_ID");
        public final static Property Type =
                new Property(2, String.class, "type", false, "TYPE");
        public final static Property Message =
                new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property UserId =
                new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property CreatedDate =
                new Property(5, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property Flag =
                new Property(6, Boolean.class, "flag", false, "FLAG");
    };


    public NotificationDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second run on a database that already has the table does
        // nothing; with false, execSQL throws if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTIFICATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NOTIFY_ID' TEXT," + // 1: notifyId
                "'TYPE' TEXT," + // 2: type
                "'MESSAGE' TEXT," + // 3: message
                "'USER_ID' TEXT," + // 4: userId
                "'CREATED_DATE' TEXT," + // 5: createdDate
                "'FLAG' INTEGER);"); // 6: flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFICATION'";
        db.execSQL(sql);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
            // offset is where this table's columns start in the cursor, so offset + 0 is _id; a
            // NULL there gives a null key rather than 0.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

    public Long keyOf(Notification entity) {
        return entity != null ? entity.getId() : null;
    }

    protected Long updateKey(Notification entity, long rowId) {
        entity.setId( rowId);
        return  rowId;
    }

    @Override
    public Long getKey(Notification entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(Notification entity, long rowId) {
        // Runs after an insert with the row id SQLite returned, so an entity inserted with a null
        // id carries its new key afterwards.
        return updateKey(entity,rowId);
    }

    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        // The fields below are bound only when non-null, so without clearing, a statement bound
        // earlier would keep the previous entity's value in any slot this entity leaves null; a
        // cleared slot is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and for an INTEGER PRIMARY KEY column SQLite then
        // picks the row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String notifyId = entity.getNotifyId();
        if (notifyId != null) {
            stmt.bindString(2, notifyId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(6, createdDate);
        }
 
        Boolean flag = entity.getFlag();
        if (flag != null) {
            // FLAG is an integer column: true binds 1, false binds 0, and null binds nothing, so
            // it is stored as NULL.
            stmt.bindLong(7, flag ? 1l: 0l);
        }
    }

    public Notification readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so a NULL comes back as null rather than 0 or
        // false. A FLAG of 1 gives getShort 1, and 1 != 0 yields true.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notifyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // flag
        );
        return entity;
    }

  @Override
     public Long readKey(Cursor cursor, int offset) {
         return readKeyValue(cursor, offset);
     }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; Notification has no
     * setters for notifyId, type and message, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, Notification entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
