/*
 * Maps ConfigurableAttribute objects to rows of CUSTOM_ATTRIBUTE through the greenDAO base class:
 * bindValues copies fields into a prepared statement by 1-based index, readEntity builds a new
 * object from the cursor at a given offset, and updateKeyAfterInsert writes the assigned row id
 * back. Apart from the integer key and PRODUCT_ID, every column is TEXT, so stock flags, prices
 * and quantities are kept as the strings the entity holds. Unlike the other DAOs here, this one
 * also supports refreshing an existing object through its setters.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.ConfigurableAttribute;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CUSTOM_ATTRIBUTE.
 * AttributeManager reads these columns by name in raw SQL, so the column names are fixed.
 */
public class CustomAttributeDao extends AbstractDao<ConfigurableAttribute, Long> {

    public static final String TABLENAME = "CUSTOM_ATTRIBUTE";

    /**
     * Properties of entity ConfigurableAttribute, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 7 must match the createTable column order, the bind indexes minus one,
         * and the readEntity offsets.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        /**
         * Queries filtering on ProductId compare against the value bindValues took from
         * getPosition, so the two must keep meaning the same thing.
         */
        public final static Property ProductId =
                new Property(1, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property Label =
                new Property(2, String.class, "label", false, "LABEL");
        public final static Property Code =
                new Property(3, String.class, "code", false, "CODE");
        public final static Property ConfigId =
                new Property(4, String.class, "configId", false, "CONFIG_ID");
        public final static Property IsStock =
                new Property(5, String.class, "isStock", false, "IS_STOCK");
        /**
         * TEXT column: a price such as "19.90" is stored and read back unchanged, with no numeric
         * parsing or rounding.
         */
        public final static Property Price =
                new Property(6, String.class, "price", false, "PRICE");
        public final static Property StockQty =
                new Property(7, String.class, "stockQty", false, "STOCK_QTY");
    };


    public CustomAttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, assigned on insert when bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOM_ATTRIBUTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER," + // 1: productId
                "'LABEL' TEXT," + // 2: label
                "'CODE' TEXT," + // 3: code
                "'CONFIG_ID' TEXT," + // 4: configId
                "'IS_STOCK' TEXT," + // 5: isStock
                "'PRICE' TEXT," + // 6: price
                "'STOCK_QTY' TEXT);"); // 7: stockQty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOM_ATTRIBUTE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConfigurableAttribute entity) {
        // Clears earlier bindings first; unbound indexes are NULL, which is how each null field
        // below reaches the row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // PRODUCT_ID is kept in the entity's position (AttributeInsertTask sets it).
        Integer productId = entity.getPosition();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindString(5, configId);
        }
 
        // The accessor is getInStock while the column is IS_STOCK; only the index, 6, ties them
        // together.
        String isStock = entity.getInStock();
        if (isStock != null) {
            stmt.bindString(6, isStock);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String stockQty = entity.getStockQty();
        if (stockQty != null) {
            stmt.bindString(8, stockQty);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where these columns start in the cursor row; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConfigurableAttribute readEntity(Cursor cursor, int offset) {
        // Every non-key column but PRODUCT_ID is read with getString, so no value is converted on
        // the way out.
        ConfigurableAttribute entity = new ConfigurableAttribute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // configId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isStock
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // stockQty
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ConfigurableAttribute entity, int offset) {
        // Refresh path: overwrites every field of the existing object, the id included, and a NULL
        // column sets its field to null instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConfigId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInStock(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStockQty(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(ConfigurableAttribute entity, long rowId) {
        // Sets the assigned rowid on the entity so later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConfigurableAttribute entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true: the entity is mutable, which the setId call in updateKeyAfterInsert and the
        // refresh setters both need.
        return true;
    }

}
