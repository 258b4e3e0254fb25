/*
 * Handles schema upgrades for the app database by rebuilding tables instead of migrating their
 * rows.
 */
package com.zalderio.mcomm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgradeHelper extends DatabaseOpenHelper {
    public DatabaseUpgradeHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates seven tables, discarding their rows; the category, product, both
        // attribute tables and WISHLISTDB keep their rows and schema.
        if (oldVersion < DaoMaster.SCHEMA_VERSION) {
            CountryDao.dropTable(db, true);
            CountryDao.createTable(db, true);
            StoreDao.dropTable(db, true);
            StoreDao.createTable(db, true);
            CartItemDao.dropTable(db, true);
            CartItemDao.createTable(db, true);
            RecentViewDao.dropTable(db, true);
            RecentViewDao.createTable(db, true);
            NotificationDao.dropTable(db, true);
            NotificationDao.createTable(db, true);
            SearchHistoryDao.dropTable(db, true);
            SearchHistoryDao.createTable(db, true);
            SellerInfoDao.dropTable(db, true);
            SellerInfoDao.createTable(db, true);
        } else {
            // Otherwise every table is dropped and recreated empty through onCreate.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
