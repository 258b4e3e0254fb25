package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.AttributeOption;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ATTRIBUTE.
 * AttributeManager joins this table in raw SQL on ATTR_ID and CONFIG_ID, so those names are fixed.
 */
public class AttributeDao extends AbstractDao<AttributeOption, Long> {

    /**
     * The SQL strings below spell the table name literally, so renaming the table means changing
     * them as well as this constant.
     */
    public static final String TABLENAME = "ATTRIBUTE";

    /**
     * Properties of entity AttributeOption, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 4 must match the createTable column order, the bind indexes minus one,
         * and the readEntity offsets.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId =
                new Property(1, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property AttrId =
                new Property(2, String.class, "attrId", false, "ATTR_ID");
        public final static Property Code =
                new Property(3, String.class, "code", false, "CODE");
        public final static Property ConfigId =
                new Property(4, String.class, "configId", false, "CONFIG_ID");
    };


    public AttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table leaves the table
        // and its rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ATTRIBUTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER," + // 1: productId
                "'ATTR_ID' TEXT," + // 2: attrId
                "'CODE' TEXT," + // 3: code
                "'CONFIG_ID' TEXT);"); // 4: configId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTRIBUTE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AttributeOption entity) {
        // The statement is reused between entities; clearing first makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id stays NULL, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        // PRODUCT_ID is kept in the option's level, ATTR_ID in its value and CONFIG_ID in its
        // label (AttributeInsertTask sets level and label).
        Integer productId = entity.getLevel();
        if (productId != null) {
            // The Integer widens to long and is stored as an SQLite INTEGER.
            stmt.bindLong(2, productId);
        }
 
        String attrId = entity.getValue();
        if (attrId != null) {
            stmt.bindString(3, attrId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String configId = entity.getLabel();
        if (configId != null) {
            stmt.bindString(5, configId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AttributeOption readEntity(Cursor cursor, int offset) {
        // Argument order follows columns 0 to 4; the trailing comments name the columns, not the
        // entity getters that feed them in bindValues.
        AttributeOption entity = new AttributeOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // attrId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // configId
        );
        return entity;
    }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; AttributeOption has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, AttributeOption entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected Long updateKeyAfterInsert(AttributeOption entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it is the SQLite rowid; writing it back lets later
        // updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AttributeOption entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
