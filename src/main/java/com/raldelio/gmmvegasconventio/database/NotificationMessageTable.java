/*
 * Defines the notification table's name and columns, and the create and drop statements run
 * through execSQL.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class NotificationMessageTable {

	public static final String TABLE_NAME = "tbl_message_notification";

	/**
	 * Uses the same column name as the message table's id column, which is allowed because the
	 * tables are separate. insertMessageNotification does not set it, so rows added that way leave
	 * it NULL.
	 */
	public static final String COLUMN_ID_NOT_MESSAGE = "col_id_message";
	public static final String COLUMN_MSG = "col_msg";
	public static final String COLUMN_MSG_COM = "col_comp_msg";

	
	
	public static void createTable(SQLiteDatabase dataBase) {
		StringBuilder query = new StringBuilder(200);
		query.append(" CREATE TABLE ");
		query.append(TABLE_NAME);
		query.append(" ( ");
		query.append(BaseColumns._ID);
		query.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		query.append(COLUMN_ID_NOT_MESSAGE);
		query.append(" INTEGER,");
		query.append(COLUMN_MSG);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_MSG_COM);
		// This is the last column, so it has no trailing comma before the closing parenthesis.
		query.append(" VARCHAR(255)");
		query.append(");");
		dataBase.execSQL(query.toString());
	}

	public static void deleteTable(SQLiteDatabase dataBase) {
		StringBuilder query = new StringBuilder();
		query.append("DROP TABLE IF EXISTS ");
		query.append(TABLE_NAME);
		dataBase.execSQL(query.toString());
	}

}
