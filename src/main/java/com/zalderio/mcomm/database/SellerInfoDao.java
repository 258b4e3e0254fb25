/*
 * Maps SellerProfile objects to rows of SELLER_INFO through the greenDAO base class. bindValues
 * copies the fourteen non-key fields, read through camelCase getters, into a prepared statement at
 * indexes 2 to 15 after the optional id at 1; readEntity reads them back by cursor offset into a
 * new object's constructor; and updateKeyAfterInsert puts the assigned rowid on the entity. Every
 * non-key column is TEXT, ratings and prices included, so values round-trip as the exact strings
 * the entity holds. Refreshing an existing object is not supported.
 */
package com.zalderio.mcomm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalderio.mcomm.model.SellerProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SELLER_INFO.
 */
public class SellerInfoDao extends AbstractDao<SellerProfile, Long> {

    public static final String TABLENAME = "SELLER_INFO";

    /**
     * Properties of entity SellerProfile, for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 14 must match the createTable column order, the bind indexes minus one,
         * and the readEntity offsets.
         */
        public final static Property Id =
                new Property(0, Long.class, "id", true, "_id");
        /**
         * Property names keep the column's underscores while the entity's accessors are camelCase,
         * e.g. Seller_id pairs with getSellerId; only the ordinal links them.
         */
        public final static Property Seller_id =
                new Property(1, String.class, "seller_id", false, "SELLER_ID");
        public final static Property Store_title =
                new Property(2, String.class, "store_title", false, "STORE_TITLE");
        public final static Property State =
                new Property(3, String.class, "state", false, "STATE");
        /**
         * COUNTRY and COUNTRY_NAME are separate columns at ordinals 4 and 5; swapping their binds
         * would store each value under the other name silently.
         */
        public final static Property Country =
                new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property Country_name =
                new Property(5, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Contact =
                new Property(6, String.class, "contact", false, "CONTACT");
        public final static Property Store_logo =
                new Property(7, String.class, "store_logo", false, "STORE_LOGO");
        public final static Property Show_profile =
                new Property(8, String.class, "show_profile", false, "SHOW_PROFILE");
        public final static Property Current_seller =
                new Property(9, String.class, "current_seller", false, "CURRENT_SELLER");
        /**
         * RATINGS and SUMMARY_RATING are TEXT, so a rating of "4.5" is kept as that string and
         * sorting on it compares text, where "10" comes before "9".
         */
        public final static Property Ratings =
                new Property(10, String.class, "ratings", false, "RATINGS");
        public final static Property Summary_rating =
                new Property(11, String.class, "summary_rating", false, "SUMMARY_RATING");
        public final static Property Entity_id =
                new Property(12, String.class, "entity_id", false, "ENTITY_ID");
        /**
         * Both price columns are TEXT; a value such as "120.00" is stored and returned unchanged,
         * with no rounding or currency conversion.
         */
        public final static Property Regular_price_with_tax =
                new Property(13, String.class, "regular_price_with_tax", false, "REGULAR_PRICE_WITH_TAX");
        public final static Property Final_price_with_tax =
                new Property(14, String.class, "final_price_with_tax", false, "FINAL_PRICE_WITH_TAX");
    };


    /**
     * No state beyond the base class; config and session are passed straight through.
     */
    public SellerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked; without it, creating a table that exists makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with NULL there gets the
        // next id.
        db.execSQL("CREATE TABLE " + constraint + "'SELLER_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SELLER_ID' TEXT," + // 1: seller_id
                "'STORE_TITLE' TEXT," + // 2: store_title
                "'STATE' TEXT," + // 3: state
                "'COUNTRY' TEXT," + // 4: country
                "'COUNTRY_NAME' TEXT," + // 5: country_name
                "'CONTACT' TEXT," + // 6: contact
                "'STORE_LOGO' TEXT," + // 7: store_logo
                "'SHOW_PROFILE' TEXT," + // 8: show_profile
                "'CURRENT_SELLER' TEXT," + // 9: current_seller
                "'RATINGS' TEXT," + // 10: ratings
                "'SUMMARY_RATING' TEXT," + // 11: summary_rating
                "'ENTITY_ID' TEXT," + // 12: entity_id
                "'REGULAR_PRICE_WITH_TAX' TEXT," + // 13: regular_price_with_tax
                "'FINAL_PRICE_WITH_TAX' TEXT);"); // 14: final_price_with_tax
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SELLER_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SellerProfile entity) {
        // Clears bindings from any earlier use of this statement; unbound indexes are NULL, which
        // is how each null field below is written.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        // From here each field binds to its ordinal plus one, e.g. seller_id, ordinal 1, binds at
        // 2.
        String seller_id = entity.getSellerId();
        if (seller_id != null) {
            stmt.bindString(2, seller_id);
        }
 
        String store_title = entity.getStoreTitle();
        if (store_title != null) {
            stmt.bindString(3, store_title);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String country_name = entity.getCountryName();
        if (country_name != null) {
            stmt.bindString(6, country_name);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(7, contact);
        }
 
        String store_logo = entity.getStoreLogo();
        if (store_logo != null) {
            stmt.bindString(8, store_logo);
        }
 
        String show_profile = entity.getShowProfile();
        if (show_profile != null) {
            stmt.bindString(9, show_profile);
        }
 
        // current_seller, ordinal 9, binds at 10, right after show_profile at 9.
        String current_seller = entity.getCurrentSeller();
        if (current_seller != null) {
            stmt.bindString(10, current_seller);
        }
 
        String ratings = entity.getRatings();
        if (ratings != null) {
            stmt.bindString(11, ratings);
        }
 
        String summary_rating = entity.getSummaryRating();
        if (summary_rating != null) {
            stmt.bindString(12, summary_rating);
        }
 
        // entity_id is a TEXT column separate from the integer _id; getKey and readKey use _id
        // only.
        String entity_id = entity.getEntityId();
        if (entity_id != null) {
            stmt.bindString(13, entity_id);
        }
 
        String regular_price_with_tax = entity.getRegularPriceWithTax();
        if (regular_price_with_tax != null) {
            stmt.bindString(14, regular_price_with_tax);
        }
 
        // The last parameter, 15, matches the fifteen columns of the CREATE statement.
        String final_price_with_tax = entity.getFinalPriceWithTax();
        if (final_price_with_tax != null) {
            stmt.bindString(15, final_price_with_tax);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh object from fifteen columns, all read with getString apart from the long _id;
     * a NULL column becomes a null argument rather than an empty string.
     */
    @Override
    public SellerProfile readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: show_profile is the ninth, current_seller the tenth.
        SellerProfile entity = new SellerProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // store_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // store_logo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // show_profile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // current_seller
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ratings
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // summary_rating
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // entity_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // regular_price_with_tax
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // final_price_with_tax
        );
        return entity;
    }

    /**
     * Only refresh(entity) calls this, and the app never refreshes an entity; SellerProfile has no
     * setters for these columns, so a row cannot be read into an existing object.
     */
    @Override
    protected void readEntity(Cursor cursor, SellerProfile entity, int offset) {
        throw new UnsupportedOperationException("refresh is not supported for " + TABLENAME);
    }

    @Override
    protected Long updateKeyAfterInsert(SellerProfile entity, long rowId) {
        // Stores the rowid SQLite assigned, e.g. 1 for the first insert into an empty table, so
        // later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SellerProfile entity) {
        // A null entity gives a null key rather than a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true: the entity is mutable, as the setId call in updateKeyAfterInsert requires.
        return true;
    }

}
