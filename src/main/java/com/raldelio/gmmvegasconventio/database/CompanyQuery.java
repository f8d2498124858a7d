/*
 * Reads every company from the local store into Empresa objects sorted by name. The handle opened
 * in the constructor is closed at the end of getAllCompanies, so each instance serves one full
 * read.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldelio.gmmvegasconventio.model.Empresa;

import java.util.ArrayList;

public class CompanyQuery {
    private SQLiteDatabase database;

    public CompanyQuery(Context context){
        this.database = new FactoryDatabase(context).getWritableDatabase();
    }

    /**
     * Selects thirteen columns ordered by the col_nombre text and maps each row to an Empresa; an
     * empty table gives an empty list. Columns are located by name, so the projection must include
     * every column read below.
     */
    public ArrayList<Empresa> getAllCompanies() {
        ArrayList<Empresa> datos = new ArrayList<Empresa>();
        Empresa empresa;

        String[] camposEmpresa = new String[] {
                CompanyTable.COLUMN_ID_COMPANY,
                CompanyTable.COLUMN_NAME,
                CompanyTable.COLUMN_BUSINESS,
                CompanyTable.COLUMN_BRIEF,
                CompanyTable.COLUMN_IMAGE,
                CompanyTable.COLUMN_IDIMG,
                CompanyTable.COLUMN_POSRGB,
                CompanyTable.COLUMN_CATEGORY,
                CompanyTable.COLUMN_PHONE,
                CompanyTable.COLUMN_FACEBOOK,
                CompanyTable.COLUMN_TWITTER,
                CompanyTable.COLUMN_WEB,
                CompanyTable.COLUMN_LINKED
        };

        String orderBy = CompanyTable.COLUMN_NAME;

        Cursor cursor = database.query(CompanyTable.TABLE_NAME, camposEmpresa, null, null, null, null,orderBy);


        if(cursor.moveToFirst()) {
            do {
                empresa = new Empresa();
                empresa.setId(cursor.getInt(cursor.getColumnIndex(CompanyTable.COLUMN_ID_COMPANY)));

                empresa.setNombre(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_NAME)));
                empresa.setRamo(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_BUSINESS)));
                empresa.setBio(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_BRIEF)));

                empresa.setImgUrl(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_IMAGE)));
                empresa.setImageId(cursor.getInt(cursor.getColumnIndex(CompanyTable.COLUMN_IDIMG)));

                empresa.setTelefono(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_PHONE)));
                empresa.setFacebook(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_FACEBOOK)));
                empresa.setTwitter(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_TWITTER)));
                empresa.setWeb(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_WEB)));
                empresa.setLinked(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_LINKED)));

                empresa.setCategoria(cursor.getString(cursor.getColumnIndex(CompanyTable.COLUMN_CATEGORY)));

                // col_email is not in the projection, so the returned objects never get a mail
                // value from this query.
                empresa.setRGB(cursor.getInt(cursor.getColumnIndex(CompanyTable.COLUMN_POSRGB)));

                datos.add(empresa);

            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e("Empresa long",""+datos.size());
        // After this, any further call on the same instance meets a closed database.
        close();
        return datos;
    }
    /**
     * Closes the handle; getAllCompanies already calls this itself.
     */
    public void close(){
        database.close();
    }
}
