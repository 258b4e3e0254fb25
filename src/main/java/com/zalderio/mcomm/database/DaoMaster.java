/*
 * Central greenDAO entry point for the app's twelve tables. Static helpers create or drop all of
 * them, the constructor registers each DAO class so its config lands in daoConfigMap, and
 * newSession builds DaoSession objects over that map. The default session uses the Session
 * identity scope, which caches loaded entities per key; that is the cache the managers empty with
 * clearAllCaches.
 */
package com.zalderio.mcomm.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.*/
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Version handed to SQLiteOpenHelper by DatabaseOpenHelper; raising it makes Android call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1003;
    public static final int OLD_SCHEMA_VERSION = 1002;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The flag is passed to each DAO; DatabaseOpenHelper passes false because it runs on a
        // fresh database.
        CategoryDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        CustomAttributeDao.createTable(db, ifNotExists);
        AttributeDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        WishlistdbDao.createTable(db, ifNotExists);
        StoreDao.createTable(db, ifNotExists);
        CartItemDao.createTable(db, ifNotExists);
        RecentViewDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        SellerInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // DatabaseUpgradeHelper passes true, so tables missing from the file do not make the drop
        // fail.
        CategoryDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        CustomAttributeDao.dropTable(db, ifExists);
        AttributeDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        WishlistdbDao.dropTable(db, ifExists);
        StoreDao.dropTable(db, ifExists);
        CartItemDao.dropTable(db, ifExists);
        RecentViewDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        SellerInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Registers the same twelve DAO classes that the static helpers handle; a new entity needs an
     * entry in all three lists.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(CustomAttributeDao.class);
        registerDaoClass(AttributeDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(WishlistdbDao.class);
        registerDaoClass(StoreDao.class);
        registerDaoClass(CartItemDao.class);
        registerDaoClass(RecentViewDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(SellerInfoDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick another identity scope, for example None to turn off entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
