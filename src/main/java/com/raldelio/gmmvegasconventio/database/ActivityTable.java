/*
 * Holds the activity table's column names and creates or drops the table. Each row has an
 * autoincrement local _id next to the server id in col_id_activity. col_expositor stores a
 * speaker's local _id, which is what getEventsDay joins on.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;

public class ActivityTable {

    public static final String TABLE_NAME = "tbl_activity";
    public static final String COLUMN_ID_ACTIVITY = "col_id_activity";
    public static final String COLUMN_EXPOSITOR = "col_expositor";
    public static final String COLUMN_TYPE = "col_type";
    public static final String COLUMN_HSTART = "col_h_start";
    public static final String COLUMN_HEND = "col_h_end";
    public static final String COLUMN_NAME = "col_name";
    public static final String COLUMN_SUMMARY = "col_summary";
    public static final String COLUMN_IMAGE = "col_image";
    public static final String COLUMN_RATE = "col_rate";


    /**
     * Builds CREATE TABLE from literals that must stay equal to the constants above, since queries
     * name columns only through those constants. Start and end are text holding a date and an
     * hour, which keeps the LIKE date filter and text ordering usable.
     */
    public static void createTable(SQLiteDatabase dataBase){

        StringBuilder query = new StringBuilder(200);
        query.append(" CREATE TABLE ");
        query.append("tbl_activity");
        query.append(" ( ");
        query.append("_id");
        query.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        query.append("col_id_activity");
        query.append(" INTEGER,");
        query.append("col_expositor");
        query.append(" INTEGER,");
        query.append("col_type");
        query.append(" VARCHAR(255),");
        query.append("col_h_start");
        query.append(" VARCHAR(255),");
        query.append("col_h_end");
        query.append(" VARCHAR(255),");
        query.append("col_name");
        query.append(" VARCHAR(255),");
        query.append("col_summary");
        query.append(" VARCHAR(1000),");
        query.append("col_image");
        query.append(" VARCHAR(255),");
        query.append("col_rate");
        query.append(" DECIMAL);");
        dataBase.execSQL(query.toString());
    }

    public static void deleteTable(SQLiteDatabase dataBase)
    {
        StringBuilder query = new StringBuilder();
        query.append("DROP TABLE IF EXISTS ");
        query.append(TABLE_NAME);
        dataBase.execSQL(query.toString());
    }
}
