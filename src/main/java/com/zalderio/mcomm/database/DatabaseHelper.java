package com.zalderio.mcomm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * <p>
 * The database helper class extends UpgradeHelper classes methods which will
 * contain methods for generating database and upgrading database
 * </p>
 */
public class DatabaseHelper extends DatabaseUpgradeHelper {

	/**
	 * All creation, upgrade and downgrade work is passed unchanged to DatabaseUpgradeHelper.
	 */
	public DatabaseHelper(final Context context, final String name,
			final SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onDowngrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
