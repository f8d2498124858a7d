/*
 * Reads every row of tbl_mapa into Mapa objects, ordered by col_nombre. The constructor opens the
 * database through FactoryDatabase and getAllMaps closes it before returning, so each MapQuery
 * instance serves one call.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldelio.gmmvegasconventio.model.Mapa;

import java.util.ArrayList;

public class MapQuery {


    private SQLiteDatabase database;
    public MapQuery(Context context){
        database = new FactoryDatabase(context).getWritableDatabase();
    }


    public ArrayList<Mapa> getAllMaps(){

        ArrayList<Mapa> lista = new ArrayList<>();

        String[] columns = {

                MapTable.COLUMN_ID_MAP,
                MapTable.COLUMN_NAME_IMG,
                MapTable.COLUMN_URL_IMG

        };

        // No selection, grouping or having is given, so all rows are returned. col_nombre is the
        // orderBy, which sorts ascending by default.
        Cursor cursor = database.query(MapTable.TABLE_NAME,columns,null
                ,null,null,null,MapTable.COLUMN_NAME_IMG );

        // On an empty table moveToFirst is false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {

                Mapa mapa = new Mapa();
                mapa.setIdMapa(cursor.getInt(cursor.getColumnIndex(MapTable.COLUMN_ID_MAP)));
                mapa.setNombreMapa(cursor.getString(cursor.getColumnIndex(MapTable.COLUMN_NAME_IMG)));
                mapa.setUrlMapa(cursor.getString(cursor.getColumnIndex(MapTable.COLUMN_URL_IMG)));


                lista.add(mapa);

            } while (cursor.moveToNext());



        }

        cursor.close();


        Log.e("Mapa long","" + lista.size());

        // After this the instance's database is closed and cannot be queried again.
        this.close();

        return lista;
    }

    public void close(){
        database.close();
    }
}
