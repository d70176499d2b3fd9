package com.zalvador.meteodata.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database in app storage, used when DBConfig.saveOnSDCard is false.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context ctx) {
		super(ctx, DBConfig.DATABASE_NAME, null, DBConfig.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqlBuilder.getCreateTableProvinceSql());
		db.execSQL(SqlBuilder.getCreateTableStationSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists
	}
}
