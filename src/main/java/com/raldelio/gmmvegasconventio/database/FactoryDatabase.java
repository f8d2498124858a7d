/*
 * Subclasses SQLiteOpenHelper to own the database file and its schema version. Android calls
 * onCreate the first time the file is opened, and calls onUpgrade when VERSION_BASE_DATOS is
 * higher than the version stored in the file. onUpgrade drops the tables and then rebuilds them
 * through onCreate, so all stored rows are lost on an upgrade.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FactoryDatabase extends SQLiteOpenHelper {

    private static final String NOM_BASE_DATOS = "amhedirConvention.db";
    /**
     * Raising this number makes the next open run onUpgrade.
     */
    private static final int VERSION_BASE_DATOS = 1;


    public FactoryDatabase(Context context) {
        super(context, NOM_BASE_DATOS, null, VERSION_BASE_DATOS);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLite does not need a referenced table to exist when a FOREIGN KEY is declared, so this
        // creation order is not forced by the foreign keys.
        ActivityTable.createTable(database);
        CompanyTable.createTable(database);
        ExpositorTable.createTable(database);
        UserTable.createTable(database);
        EvaluationTable.createTable(database);
        InterestedTable.createTable(database);
        MessageTable.createTable(database);
        MapTable.createTable(database);
        NotificationMessageTable.createTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        ActivityTable.deleteTable(database);
        CompanyTable.deleteTable(database);
        EvaluationTable.deleteTable(database);
        ExpositorTable.deleteTable(database);
        InterestedTable.deleteTable(database);
        MessageTable.deleteTable(database);
        UserTable.deleteTable(database);
        MapTable.deleteTable(database);
        NotificationMessageTable.deleteTable(database);

        // After the table helpers have run, tbl_user is dropped by its literal name with IF
        // EXISTS. onCreate then rebuilds the whole schema from empty.
        StringBuilder query = new StringBuilder();
        query.append("DROP TABLE IF EXISTS ").append("tbl_user");
        database.execSQL(query.toString());
        onCreate(database);
    }

}
