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


    public static void createTable(SQLiteDatabase dataBase){

        StringBuilder localStringBuilder = new StringBuilder(200);
        localStringBuilder.append(" CREATE TABLE ");
        localStringBuilder.append("tbl_activity");
        localStringBuilder.append(" ( ");
        localStringBuilder.append("_id");
        localStringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        localStringBuilder.append("col_id_activity");
        localStringBuilder.append(" INTEGER,");
        localStringBuilder.append("col_expositor");
        localStringBuilder.append(" INTEGER,");
        localStringBuilder.append("col_type");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_h_start");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_h_end");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_name");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_summary");
        localStringBuilder.append(" VARCHAR(1000),");
        localStringBuilder.append("col_image");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_rate");
        localStringBuilder.append(" DECIMAL);");
        dataBase.execSQL(localStringBuilder.toString());
    }

    public static void deleteTable(SQLiteDatabase dataBase)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("DROP TABLE IF EXISTS ");
        localStringBuilder.append(TABLE_NAME);
        dataBase.execSQL(localStringBuilder.toString());
    }
}
