/*
 * Holds the chat message table's schema: the column name constants the query classes read, and the
 * create and drop statements, each built as one SQL string and run with execSQL.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class MessageTable {

	public static final String TABLE_NAME = "tbl_message";

	/**
	 * An integer column separate from the autoincrement _id key; the message queries filter and
	 * sort by this one.
	 */
	public static final String COLUMN_ID_MESSAGE = "col_id_message";
	public static final String COLUMN_MESSAGE = "col_message";
	public static final String COLUMN_DATETIME = "col_datetime";
	/**
	 * Direction flag, as MessageQuery reads it: 0 for a message received from col_id_user, 1 for
	 * one sent to it.
	 */
	public static final String COLUMN_ENVREV = "col_envrev";
	public static final String COLUMN_LEIDO = "col_leido";
	public static final String COLUMN_ID_USER = "col_id_user";

	public static void createTable(SQLiteDatabase dataBase) {
		StringBuilder query = new StringBuilder(200);
		query.append(" CREATE TABLE ");
		query.append(TABLE_NAME);
		query.append(" ( ");
		query.append(BaseColumns._ID);
		query.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		query.append(COLUMN_ID_MESSAGE);
		query.append(" INTEGER,");
		query.append(COLUMN_MESSAGE);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_DATETIME);
		query.append(" VARCHAR(255),");
		query.append(COLUMN_ENVREV);
		query.append(" INTEGER,");
		query.append(COLUMN_LEIDO);
		query.append(" INTEGER,");
		query.append(COLUMN_ID_USER);
		query.append(" INTEGER,");

		// A table constraint must follow every column definition, so new columns go above this. It
		// points at tbl_user's _id, not its col_id_user.
		query.append(" FOREIGN KEY(");
		query.append(COLUMN_ID_USER);
		query.append(") REFERENCES ");
		query.append(UserTable.TABLE_NAME);
		query.append("(");
		query.append(BaseColumns._ID);
		query.append(")");

		query.append(");");
		dataBase.execSQL(query.toString());
	}

	public static void deleteTable(SQLiteDatabase dataBase) {
		StringBuilder query = new StringBuilder();
		// IF EXISTS makes the drop a no-op when the table is absent.
		query.append("DROP TABLE IF EXISTS ");
		query.append(TABLE_NAME);
		dataBase.execSQL(query.toString());
	}

}
