/*
 * Defines the evaluation table, holding a comment and a rating per activity and user, and creates
 * or drops it.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;

public class EvaluationTable {
    public static final String TABLE_NAME = "tbl_evaluation";
    public static final String COLUMN_ID_EVALUATION = "col_id_evaluation";
    public static final String COLUMN_COMMENT = "col_comment";
    public static final String COLUMN_RATE = "col_rate";
    public static final String COLUMN_ID_ACTIVITY = "col_id_activity";
    public static final String COLUMN_ID_USER = "col_id_user";

    /**
     * col_id_activity references tbl_activity._id, the local row id, not the server id that has
     * the same column name in tbl_activity. col_id_user references _id in tbl_user. SQLite checks
     * these references only when foreign key enforcement is on for the connection. col_rate is
     * text here, unlike the DECIMAL rate in tbl_activity.
     */
    public static void createTable(SQLiteDatabase dataBase){

        StringBuilder query = new StringBuilder(200);
        query.append(" CREATE TABLE ");
        query.append("tbl_evaluation");
        query.append(" ( ");
        query.append("_id");
        query.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        query.append("col_id_evaluation");
        query.append(" INTEGER,");
        query.append("col_comment");
        query.append(" VARCHAR(255),");
        query.append("col_rate");
        query.append(" VARCHAR(255),");
        query.append("col_id_activity");
        query.append(" INTEGER,");
        query.append("col_id_user");
        query.append(" INTEGER,");
        //Columna extranjera para tabla tbl_activity
        query.append(" FOREIGN KEY(");
        query.append("col_id_activity");
        query.append(") REFERENCES ");
        query.append(ActivityTable.TABLE_NAME);
        query.append("(");
        query.append("_id");
        query.append("),");
        //Columna extranjera para tabla tbl_user
        query.append(" FOREIGN KEY(");
        query.append("col_id_user");
        query.append(") REFERENCES ");
        query.append("tbl_user");
        query.append("(");
        query.append("_id");
        query.append(")");

        // Closes the column list after the last constraint, which is written with no trailing
        // comma.
        query.append(");");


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
