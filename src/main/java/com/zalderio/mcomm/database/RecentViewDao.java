/*
 * Persists ProductRecord objects in the RECENT_VIEW table through the greenDAO base class, which
 * runs queries, inserts and updates and calls these hooks. The layout matches the PRODUCT table
 * for the first ten columns, but the last column is CREATED_DATE text instead of PRODUCT_TYPE.
 * Four things must change together: the createTable column order, the Properties ordinals, the
 * bindValues parameter indexes (ordinal + 1) and the readEntity offsets (offset + ordinal). The
 * local _id is the row key; updateKeyAfterInsert writes SQLite's new row id into the entity
 * through setLocalId.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.ProductRecord;

import de.greenrobot.dao.Property;

/**
 * DAO for table RECENT_VIEW.
 */
public class RecentViewDao extends de.greenrobot.dao.AbstractDao<ProductRecord, Long> {

    public static final String TABLENAME = "RECENT_VIEW";

    /**
     * Properties of entity ProductRecord, for referencing column names.
     */
    public static class Properties {

        /**
         * The key is the local id, not PRODUCT_ID; no UNIQUE constraint is set on PRODUCT_ID, so
         * the same product can appear in several rows.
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
        public final static Property CreatedDate =
                new Property(10, String.class, "createdDate", false, "CREATED_DATE");
    };


    public RecentViewDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on an existing RECENT_VIEW does nothing; with
        // false, execSQL throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'RECENT_VIEW' (" + //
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
                "'CREATED_DATE' TEXT);"); // 10: createdDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if RECENT_VIEW does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECENT_VIEW'";
        db.execSQL(sql);
    }

    public Long readKeyValue(Cursor cursor, int offset) {
            // offset + 0 is the _id column of this table's block in the cursor; a NULL there
            // yields a null key.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }

    public Long keyOf(ProductRecord entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getLocalId() : null;
    }

    protected Long updateKey(ProductRecord entity, long rowId) {
        entity.setLocalId(rowId);
        return  rowId;
    }

    @Override
    public Long getKey(ProductRecord entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(ProductRecord entity, long rowId) {
        // Runs after an insert with the row id SQLite returned, so an entity inserted without a
        // local id holds its key afterwards.
        return updateKey(entity,rowId);
    }

    protected void bindValues(SQLiteStatement stmt, ProductRecord entity) {
        // Null fields are skipped below, so this clear keeps a reused statement from carrying the
        // previous entity's values into those slots; cleared slots are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getLocalId();
        // A null local id leaves parameter 1 NULL, and SQLite then assigns the INTEGER PRIMARY KEY
        // itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer productId = entity.getEntityId();
        if (productId != null) {
            // The Integer product id widens to long for bindLong and is read back with getInt.
            stmt.bindLong(2, productId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // IMAGE_NAME is filled from getImageUrl, PRICE from getRegularPrice and SPECIAL_PRICE from
        // getFinalPrice; these are the non-tax getters, unlike ProductDao.
        String imageName = entity.getImageUrl();
        if (imageName != null) {
            stmt.bindString(4, imageName);
        }
 
        String price = entity.getRegularPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String specialPrice = entity.getFinalPrice();
        if (specialPrice != null) {
            stmt.bindString(6, specialPrice);
        }
 
        String rating = entity.getSummaryRating();
        if (rating != null) {
            stmt.bindString(7, rating);
        }
 
        Boolean isWishlist = entity.isWishlisted();
        if (isWishlist != null) {
            // Each Boolean becomes 1 or 0; null is left unbound and is stored as NULL.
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
 
        // CREATED_DATE is filled from getCreatedDate; readEntity hands it back as the last
        // constructor argument.
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(11, createdDate);
        }
    }

    public ProductRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal and isNull is checked first so NULL returns null.
        // For the flags, a stored 1 gives getShort 1 and 1 != 0 yields true, while 0 yields false.
        ProductRecord entity = new ProductRecord( //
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
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // createdDate
        );
        return entity;
    }

  @Override
     public Long readKey(Cursor cursor, int offset) {
         return readKeyValue(cursor, offset);
     }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; ProductRecord has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, ProductRecord entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells the base class the entity can be changed in place, which updateKeyAfterInsert
        // relies on to set the local id.
        return true;
    }

}
