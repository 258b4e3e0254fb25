package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.Country;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COUNTRY.
 */
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 2 must match the createTable column order, the bind indexes minus one,
         * and the readEntity offsets.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        public final static Property CountryId =
                new Property(1, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property Name =
                new Property(2, String.class, "name", false, "NAME");
    };


    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COUNTRY_ID is TEXT, so country codes are stored and matched as strings.
        db.execSQL("CREATE TABLE " + constraint + "'COUNTRY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUNTRY_ID' TEXT," + // 1: countryId
                "'NAME' TEXT);"); // 2: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COUNTRY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Country entity) {
        // The statement is reused; clearing makes a null country id or name bind as NULL rather
        // than the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        String countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindString(2, countryId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // Argument order follows columns 0 to 2, matching the bind indexes minus one.
        Country entity = new Country( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // countryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; Country has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, Country entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected Long updateKeyAfterInsert(Country entity, long rowId) {
        // _id is the SQLite rowid, so the new row's key equals rowId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
