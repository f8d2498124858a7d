/*
 * Defines tbl_interested, a link table that pairs an activity _id with a user _id, as constants
 * plus static create and drop methods used by FactoryDatabase. The table has no unique constraint,
 * so the same pair can be stored more than once.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class InterestedTable {


    public static final String TABLE_NAME = "tbl_interested";

    public static final String COLUMN_ID_ACTIVITY = "col_id_activity";
    public static final String COLUMN_ID_USER = "col_id_user";


    /**
     * Creates an autoincrement _id and two INTEGER columns. Each column has a FOREIGN KEY to the
     * _id of tbl_activity or of tbl_user.
     */
    public static void createTable(SQLiteDatabase dataBase) {

        StringBuilder query = new StringBuilder(200);
        query.append(" CREATE TABLE ").append(TABLE_NAME).append(" ( ");
        query.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        query.append(COLUMN_ID_ACTIVITY).append(" INTEGER,");
        query.append(COLUMN_ID_USER).append(" INTEGER,");

        query.append(" FOREIGN KEY(").append(COLUMN_ID_ACTIVITY).append(") REFERENCES ")
                .append("tbl_activity").append("(").append(BaseColumns._ID).append("),");

        query.append(" FOREIGN KEY(").append(COLUMN_ID_USER).append(") REFERENCES ")
                .append("tbl_user").append("(").append(BaseColumns._ID).append(")");


        query.append(");");

        dataBase.execSQL(query.toString());
    }

    public static void deleteTable(SQLiteDatabase dataBase) {
        StringBuilder query = new StringBuilder();
        query.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        dataBase.execSQL(query.toString());
    }
}
