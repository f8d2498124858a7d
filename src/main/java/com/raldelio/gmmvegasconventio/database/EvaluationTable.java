package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;

public class EvaluationTable {
    public static final String TABLE_NAME = "tbl_evaluation";
    public static final String COLUMN_ID_EVALUATION = "col_id_evaluation";
    public static final String COLUMN_COMMENT = "col_comment";
    public static final String COLUMN_RATE = "col_rate";
    public static final String COLUMN_ID_ACTIVITY = "col_id_activity";
    public static final String COLUMN_ID_USER = "col_id_user";

    public static void createTable(SQLiteDatabase dataBase){

        StringBuilder localStringBuilder = new StringBuilder(200);
        localStringBuilder.append(" CREATE TABLE ");
        localStringBuilder.append("tbl_evaluation");
        localStringBuilder.append(" ( ");
        localStringBuilder.append("_id");
        localStringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        localStringBuilder.append("col_id_evaluation");
        localStringBuilder.append(" INTEGER,");
        localStringBuilder.append("col_comment");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_rate");
        localStringBuilder.append(" VARCHAR(255),");
        localStringBuilder.append("col_id_activity");
        localStringBuilder.append(" INTEGER,");
        localStringBuilder.append("col_id_user");
        localStringBuilder.append(" INTEGER,");
        //Columna extranjera para tabla tbl_activity
        localStringBuilder.append(" FOREIGN KEY(");
        localStringBuilder.append("col_id_activity");
        localStringBuilder.append(") REFERENCES ");
        localStringBuilder.append(ActivityTable.TABLE_NAME);
        localStringBuilder.append("(");
        localStringBuilder.append("_id");
        localStringBuilder.append("),");
        //Columna extranjera para tabla tbl_user
        localStringBuilder.append(" FOREIGN KEY(");
        localStringBuilder.append("col_id_user");
        localStringBuilder.append(") REFERENCES ");
        localStringBuilder.append("tbl_user");
        localStringBuilder.append("(");
        localStringBuilder.append("_id");
        localStringBuilder.append(")");

        localStringBuilder.append(");");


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
