/*
 * Defines the user table: its column name constants and the create and drop statements, built as
 * SQL strings and run with execSQL. The message table's foreign key refers to this table's _id.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserTable {

	public static final String TABLE_NAME = "tbl_user";

	/**
	 * Its own integer column, distinct from the _id key that tbl_message's foreign key targets.
	 */
	public static final String COLUMN_ID_USER = "col_id_user";
	public static final String COLUMN_NAME = "col_name";
	public static final String COLUMN_COMPANY= "col_company";
	public static final String COLUMN_EMAIL = "col_email";
	public static final String COLUMN_JOB = "col_job";
	public static final String COLUMN_IMAGE = "col_image";
	public static final String COLUMN_FACEBOOK = "col_facebook";
	public static final String COLUMN_TWITTER= "col_twitter";
	

	public static void createTable(SQLiteDatabase dataBase) {
		// 200 is only the starting capacity; the builder grows if the statement is longer.
		StringBuilder query = new StringBuilder(200);
		query.append(" CREATE TABLE ");
		query.append(TABLE_NAME);
		query.append(" ( ");
		query.append(BaseColumns._ID);
		query.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		query.append(COLUMN_ID_USER);
		query.append(" INTEGER,");
		query.append(COLUMN_NAME);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_COMPANY);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_EMAIL);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_JOB);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_IMAGE);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_FACEBOOK);
		query.append(" VARCHAR(255),");
		
		// Kept last with no trailing comma, so a column added after it needs a comma appended here
		// first.
		query.append(COLUMN_TWITTER);
		query.append(" VARCHAR(255)");
		query.append(");");
		dataBase.execSQL(query.toString());
	}

	public static void deleteTable(SQLiteDatabase dataBase) {
		StringBuilder query = new StringBuilder();
		// DROP TABLE removes only this table, not the tables that refer to it; IF EXISTS avoids an
		// error when the table is missing.
		query.append("DROP TABLE IF EXISTS ");
		query.append(TABLE_NAME);
		dataBase.execSQL(query.toString());
	}

}
