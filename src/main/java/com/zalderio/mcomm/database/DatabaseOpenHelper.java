/*
 * Base SQLiteOpenHelper that opens the database at DaoMaster.SCHEMA_VERSION and creates every
 * table when Android finds no existing database; subclasses supply onUpgrade.
 */
package com.zalderio.mcomm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // Passes false because the file is new, so no table exists yet.
        DaoMaster.createAllTables(db, false);
    }
}
