/*
 * Names the company table's columns and creates or drops the table. Each row carries an
 * autoincrement local _id next to the server id in col_id_empresa, and speaker rows refer to that
 * local _id.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;

public class CompanyTable {
    public static final String TABLE_NAME = "tbl_empresa";
    public static final String COLUMN_ID_COMPANY = "col_id_empresa";
    public static final String COLUMN_IDIMG="col_id_img";
    public static final String COLUMN_NAME = "col_nombre";
    public static final String COLUMN_BRIEF = "col_brief";

    public static final String COLUMN_EMAIL = "col_email";
    public static final String COLUMN_BUSINESS = "col_giro";
    public static final String COLUMN_PHONE = "col_telefono";
    public static final String COLUMN_FACEBOOK = "col_facebook";
    public static final String COLUMN_TWITTER = "col_twitter";
    public static final String COLUMN_WEB = "col_web";
    public static final String COLUMN_LINKED = "col_linked";
    public static final String COLUMN_CATEGORY = "col_categoria";
    public static final String COLUMN_IMAGE="col_imagen";

    public static final String COLUMN_POSRGB="col_posRGB";


    /**
     * Column names appear here as literals and must match the constants above, which every query
     * uses. Apart from text fields, the table keeps two integers, col_id_img and col_posRGB, which
     * CompanyQuery reads back with getInt.
     */
    public static void createTable(SQLiteDatabase dataBase){

        StringBuilder query = new StringBuilder(200);
        query.append(" CREATE TABLE ");
        query.append("tbl_empresa");
        query.append(" ( ");
        query.append("_id");
        query.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        query.append("col_id_empresa");
        query.append(" INTEGER,");
        query.append("col_nombre");
        query.append(" VARCHAR(255),");
        query.append("col_brief");
        query.append(" VARCHAR(1000),");

        // SQLite gives VARCHAR(n) text affinity and does not enforce the length, so 330 and 255
        // here set no actual limit.
        query.append("col_giro");
        query.append(" VARCHAR(330),");
        query.append("col_email");
        query.append(" VARCHAR(255),");

        query.append("col_imagen");
        query.append(" VARCHAR(255),");
        query.append("col_id_img");
        query.append(" INTEGER,");

        query.append("col_posRGB");
        query.append(" INTEGER,");

        query.append("col_categoria");
        query.append(" VARCHAR(255),");
        query.append("col_telefono");
        query.append(" VARCHAR(255),");
        query.append("col_facebook");
        query.append(" VARCHAR(255),");
        query.append("col_twitter");
        query.append(" VARCHAR(255),");
        query.append("col_web");
        query.append(" VARCHAR(255),");
        query.append("col_linked");
        query.append(" VARCHAR(255));");



        dataBase.execSQL(query.toString());
    }

    /**
     * IF EXISTS lets this run without error when the table was never created.
     */
    public static void deleteTable(SQLiteDatabase dataBase)
    {
        StringBuilder query = new StringBuilder();
        query.append("DROP TABLE IF EXISTS ");
        query.append(TABLE_NAME);
        dataBase.execSQL(query.toString());
    }
}
