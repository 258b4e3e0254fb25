/*
 * Stores ProductSummary objects in the PRODUCT table through the greenDAO base class, which runs
 * queries, inserts and updates and calls these hooks. Four things follow one column order and must
 * change together: the table's columns, the Properties ordinals, the parameter indexes in
 * bindValues and the cursor offsets in readEntity. The row key is the local _id, kept apart from
 * PRODUCT_ID. updateKeyAfterInsert stores the id SQLite assigns into the entity through
 * setLocalId.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.ProductSummary;

import de.greenrobot.dao.Property;

/**
 * DAO for table PRODUCT.
 */
public class ProductDao extends de.greenrobot.dao.AbstractDao<ProductSummary, Long> {

    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity ProductSummary, for referencing column names.
     */
    public static class Properties {

        /**
         * The key is the entity's local id, not the value in PRODUCT_ID; createTable puts no
         * UNIQUE constraint on PRODUCT_ID, so two rows can hold the same one.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId =
                new Property(1, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property Name =
                new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageName =
                new Property(3, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property Price =
                new Property(4, String.class, "price", false, "PRICE");
        public final static Property SpecialPrice =
                new Property(5, String.class, "specialPrice", false, "SPECIAL_PRICE");
        public final static Property Rating =
                new Property(6, String.class, "rating", false, "RATING");
        public final static Property IsWishlist =
                new Property(7, Boolean.class, "isWishlist", false, "IS_WISHLIST");
        public final static Property IsStock =
                new Property(8, Boolean.class, "isStock", false, "IS_STOCK");
        public final static Property IsSaleable =
                new Property(9, Boolean.class, "isSaleable", false, "IS_SALEABLE");
        public final static Property ProductType =
                new Property(10, Integer.class, "productType", false, "PRODUCT_TYPE");
    };


    public ProductDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a repeat call is a no-op; with false, execSQL throws when PRODUCT
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER," + // 1: productId
                "'NAME' TEXT," + // 2: name
                "'IMAGE_NAME' TEXT," + // 3: imageName
                "'PRICE' TEXT," + // 4: price
                "'SPECIAL_PRICE' TEXT," + // 5: specialPrice
                "'RATING' TEXT," + // 6: rating
                "'IS_WISHLIST' INTEGER," + // 7: isWishlist
                "'IS_STOCK' INTEGER," + // 8: isStock
                "'IS_SALEABLE' INTEGER," + // 9: isSaleable
                "'PRODUCT_TYPE' INTEGER);"); // 10: productType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if PRODUCT is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT'";
        db.execSQL(sql);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
            // A NULL _id at offset + 0 gives a null key, not 0.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

    public Long keyOf(ProductSummary entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getLocalId() : null;
    }

    protected Long updateKey(ProductSummary entity, long rowId) {
        entity.setLocalId(rowId);
        return  rowId;
    }

    @Override
    public Long getKey(ProductSummary entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(ProductSummary entity, long rowId) {
        // Runs after an insert with SQLite's row id, so an entity saved with a null local id holds
        // its new key afterwards.
        return updateKey(entity,rowId);
    }

    protected void bindValues(SQLiteStatement stmt, ProductSummary entity) {
        // The bindings below are skipped for null values, so clearing first stops a reused
        // statement from keeping the previous entity's value in those slots; a cleared slot is
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getLocalId();
        if (id != null) {
            // Parameter index is the Property ordinal plus one: _id is ordinal 0 and binds at 1,
            // PRODUCT_TYPE is ordinal 10 and binds at 11. A null local id leaves _id NULL, and
            // SQLite then assigns the row id.
            stmt.bindLong(1, id);
        }
 
        Integer productId = entity.getEntityId();
        if (productId != null) {
            // The Integer widens to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(2, productId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Column names differ from the getters that fill them: IMAGE_NAME takes getImageUrl, PRICE
        // getRegularPriceWithTax and SPECIAL_PRICE getFinalPriceWithTax. readEntity hands them
        // back in the same constructor positions.
        String imageName = entity.getImageUrl();
        if (imageName != null) {
            stmt.bindString(4, imageName);
        }
 
        String price = entity.getRegularPriceWithTax();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String specialPrice = entity.getFinalPriceWithTax();
        if (specialPrice != null) {
            stmt.bindString(6, specialPrice);
        }
 
        String rating = entity.getSummaryRating();
        if (rating != null) {
            stmt.bindString(7, rating);
        }
 
        Boolean isWishlist = entity.isWishlisted();
        if (isWishlist != null) {
            // Each Boolean is stored as 1 or 0; a null one is left unbound and so written as NULL.
            stmt.bindLong(8, isWishlist ? 1l: 0l);
        }
 
        Boolean isStock = entity.isInStock();
        if (isStock != null) {
            stmt.bindLong(9, isStock ? 1l: 0l);
        }
 
        Boolean isSaleable = entity.isSaleable();
        if (isSaleable != null) {
            stmt.bindLong(10, isSaleable ? 1l: 0l);
        }
 
        // PRODUCT_TYPE takes the value of getQuantity, and readEntity passes it back as the last
        // constructor argument.
        Integer productType = entity.getQuantity();
        if (productType != null) {
            stmt.bindLong(11, productType);
        }
    }

    public ProductSummary readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, where offset is the start of this table's
        // columns in the cursor. A NULL becomes null; for the flags, getShort(...) != 0 turns a
        // stored 1 into true and 0 into false.
        ProductSummary entity = new ProductSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // specialPrice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rating
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isWishlist
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isStock
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSaleable
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // productType
        );
        return entity;
    }

  @Override
     public Long readKey(Cursor cursor, int offset) {
         return readKeyValue(cursor, offset);
     }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; ProductSummary has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, ProductSummary entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity can be changed in place, which
        // updateKeyAfterInsert needs when it sets the local id.
        return true;
    }

}
