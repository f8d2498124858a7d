package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;

public class CompanyTable {
    public static final String TABLE_NAME = "tbl_empresa";
    public static final String COLUMN_ID_COMPANY = "col_id_empresa";
    public static final String COLUMN_IDIMG="col_id_img";
    public static final String COLUMN_NAME = "col_nombre";
    public static final String COLUMN_BRIEF = "col_brief";

    public static final String COLUMN_EMAIL = "col_email";
    public static final String COLUMN_DRAFT = "col_giro";
    public static final String COLUMN_PHONE = "col_telefono";
    public static final String COLUMN_FACEBOOK = "col_facebook";
    public static final String COLUMN_TWITTER = "col_twitter";
    public static final String COLUMN_WEB = "col_web";
    public static final String COLUMN_LINKED = "col_linked";
    public static final String COLUMN_CATEGORY = "col_categoria";
    public static final String COLUMN_IMAGE="col_imagen";

    public static final String COLUMN_POSRGB="col_posRGB";


    public static void createTable(SQLiteDatabase dataBase){

        StringBuilder localStringBuilder = new StringBuilder(200);
        localStringBuilder.append(" CREATE TABLE ");
        localStringBuilder.append("tbl_empresa");
        localStringBuilder.append(" ( ");
        localStringBuilder.append("_id");
        localStringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        localStringBuilder.append("col_id_empresa");
        localStringBuilder.append(" INTEGER,");
        localStringBuilder.append("col_nombre");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_brief");
        localStringBuilder.append(" VARCHAR(1000),");

        localStringBuilder.append("col_giro");
        localStringBuilder.append(" VARCHAR(330),");
        localStringBuilder.append("col_email");
        localStringBuilder.append(" VARCHAR(255),");

        localStringBuilder.append("col_imagen");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_id_img");
        localStringBuilder.append(" INTEGER,");

        localStringBuilder.append("col_posRGB");
        localStringBuilder.append(" INTEGER,");

        localStringBuilder.append("col_categoria");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_telefono");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_facebook");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_twitter");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_web");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_linked");
        localStringBuilder.append(" VARCHAR(255));");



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
