/*
 * Defines tbl_mapa with an autoincrement _id plus map id, name and URL columns, and static create
 * and drop methods used by FactoryDatabase. MapQuery reads rows through these column constants.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class MapTable {



    public static final String TABLE_NAME = "tbl_mapa";

    public static final String COLUMN_ID_MAP = "col_id_mapa";
    public static final String COLUMN_NAME_IMG = "col_nombre";
    public static final String COLUMN_URL_IMG= "col_url";

    public static void createTable(SQLiteDatabase dataBase) {

        StringBuilder query = new StringBuilder(200);
        query.append(" CREATE TABLE ").append(TABLE_NAME).append(" ( ");
        query.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        query.append(COLUMN_ID_MAP).append(" INTEGER,");
        query.append(COLUMN_NAME_IMG).append(" VARCHAR(255),");
        // The last column has no trailing comma because no constraints follow it.
        query.append(COLUMN_URL_IMG).append(" VARCHAR(255)");


        query.append(");");

        dataBase.execSQL(query.toString());
    }

    public static void deleteTable(SQLiteDatabase dataBase) {
        StringBuilder query = new StringBuilder();
        query.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        dataBase.execSQL(query.toString());
    }
}
