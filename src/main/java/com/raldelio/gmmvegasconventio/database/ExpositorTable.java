/*
 * Defines the schema of tbl_expositor as column-name constants and static methods that create or
 * drop the table. FactoryDatabase calls createTable when the database is first built and
 * deleteTable on upgrade. ExpositorQuery writes these same column names as literals in its SQL, so
 * renaming a constant also means changing those strings.
 */
package com.raldelio.gmmvegasconventio.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ExpositorTable {


    public static final String TABLE_NAME = "tbl_expositor";

    /**
     * This is the speaker id from the source data and is separate from the autoincrement _id.
     * ExpositorQuery returns it as the Usuario id.
     */
    public static final String COLUMN_ID_EXPOSITOR = "col_id_expositor";
    public static  final String COLUMN_NAME = "col_nombre";
    public static  final String COLUMN_LNAME = "col_apaterno";
    public static  final String COLUMN_ANAME = "col_amaterno";
    public static final String COLUMN_BRIEF = "col_brief";
    public static final String COLUMN_JOB  = "col_cargo";
    public static  final String COLUMN_COUNTRY  = "col_pais";
    public static  final String COLUMN_EMAIL  = "col_email";
    public static  final String COLUMN_IMAGE  = "col_image";
    public static  final String COLUMN_IDIMG  = "col__id_img";
    public static  final String COLUMN_TXTCOM  = "col_text_comp";
    public static  final String COLUMN_FACEBOOK  = "col_facebook";
    public static  final String COLUMN_TWITTER  = "col_twitter";
    public static  final String COLUMN_LINKED  = "col_linked";
    public static  final String COLUMN_WEB  = "col_web";
    public static final String COLUMN_COMP_INV = "col_com_inv";
    public static final String COLUMN_COMP_WORK = "col_com_work";
    public static final String COLUMN_URL_IMAGE = "col_url_image";
    public static final String COLUMN_ID_COMPANY = "col_id_empresa";
    public static final String COLUMN_ID_ACTIVITY = "col_id_actividad";


    /**
     * Builds "CREATE TABLE tbl_expositor ( _id INTEGER PRIMARY KEY AUTOINCREMENT, col_id_expositor
     * INTEGER, ..." and ends it with two FOREIGN KEY clauses. Every column clause ends in a comma
     * because the constraints follow. Without IF NOT EXISTS, the statement throws if the table is
     * already there.
     */
    public static void createTable(SQLiteDatabase dataBase) {

        StringBuilder query = new StringBuilder(200);
        query.append(" CREATE TABLE ").append(TABLE_NAME).append(" ( ");
        query.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        query.append(COLUMN_ID_EXPOSITOR).append(" INTEGER,");
        query.append(COLUMN_NAME).append(" VARCHAR(255),");
        query.append(COLUMN_LNAME).append(" VARCHAR(255),");
        query.append(COLUMN_ANAME).append(" VARCHAR(255),");
        query.append(COLUMN_BRIEF).append(" VARCHAR(1000),");
        query.append(COLUMN_JOB).append(" VARCHAR(255),");
        query.append(COLUMN_COUNTRY).append(" VARCHAR(255),");
        query.append(COLUMN_EMAIL).append(" VARCHAR(255),");
        query.append(COLUMN_IMAGE).append(" VARCHAR(255),");
        query.append(COLUMN_IDIMG).append(" INTEGER,");
        query.append(COLUMN_TXTCOM).append(" VARCHAR(255),");
        query.append(COLUMN_FACEBOOK).append(" VARCHAR(255),");
        query.append(COLUMN_TWITTER).append(" VARCHAR(255),");
        query.append(COLUMN_LINKED).append(" VARCHAR(255),");
        query.append(COLUMN_WEB).append(" VARCHAR(255),");
        query.append(COLUMN_COMP_INV).append(" VARCHAR(255),");
        query.append(COLUMN_COMP_WORK).append(" VARCHAR(255),");
        query.append(COLUMN_URL_IMAGE).append(" VARCHAR(255),");

        // These columns hold _id values of tbl_empresa and tbl_activity. SQLite checks such
        // references only when foreign-key enforcement is enabled on the connection.
        query.append(COLUMN_ID_COMPANY).append(" INTEGER,");
        query.append(COLUMN_ID_ACTIVITY).append(" INTEGER,");

        // The first constraint ends with a comma and the second does not, which keeps the list
        // valid before the closing ");".
        query.append(" FOREIGN KEY(").append(COLUMN_ID_COMPANY).append(") REFERENCES ")
                .append("tbl_empresa").append("(").append(BaseColumns._ID).append("),");

        query.append(" FOREIGN KEY(").append(COLUMN_ID_ACTIVITY).append(") REFERENCES ")
                .append("tbl_activity").append("(").append(BaseColumns._ID).append(")");


        query.append(");");

        dataBase.execSQL(query.toString());
    }

    /**
     * IF EXISTS lets this run without error when the table was never created.
     */
    public static void deleteTable(SQLiteDatabase dataBase) {
        StringBuilder query = new StringBuilder();
        query.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        dataBase.execSQL(query.toString());
    }
}
