package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.CartItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CART_ITEM.
 * One row per edited cart line: POSITION is the line's index in the cart list (kept in the
 * entity's title), ITEM_ID its item id and IS_UPDATE its selection state.
 */
public class CartItemDao extends AbstractDao<CartItem, Long> {

    public static final String TABLENAME = "CART_ITEM";

    /**
     * Properties of entity CartItem, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 3 must match the createTable column order, the bind indexes minus one,
         * and the readEntity offsets.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        public final static Property Position =
                new Property(1, String.class, "position", false, "POSITION");
        public final static Property ItemId =
                new Property(2, String.class, "itemId", false, "ITEM_ID");
        public final static Property IsUpdate =
                new Property(3, Boolean.class, "isUpdate", false, "IS_UPDATE");
    };


    public CartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CART_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POSITION' TEXT," + // 1: position
                "'ITEM_ID' TEXT," + // 2: itemId
                "'IS_UPDATE' INTEGER);"); // 3: isUpdate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CART_ITEM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CartItem entity) {
        // The statement is reused; clearing makes skipped fields bind as NULL rather than the
        // previous cart line's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        // POSITION is TEXT, so ordering by it is lexical: "10" sorts before "9".
        String position = entity.getTitle();
        if (position != null) {
            stmt.bindString(2, position);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
 
        // getSelected is primitive, so IS_UPDATE is always bound.
        stmt.bindLong(4, entity.getSelected() ? 1l: 0l);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        // Rows written through bindValues always have IS_UPDATE set to 0 or 1; the null branch
        // only covers rows written by other SQL.
        CartItem entity = new CartItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isUpdate
        );
        return entity;
    }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; CartItem has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, CartItem entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected Long updateKeyAfterInsert(CartItem entity, long rowId) {
        // _id is the SQLite rowid, so the new row's key equals rowId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CartItem entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
