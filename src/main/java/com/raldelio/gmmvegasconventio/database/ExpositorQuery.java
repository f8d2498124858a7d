/*
 * Reads speaker rows from the local SQLite database and turns each row into a Usuario. The
 * constructor opens a writable database through FactoryDatabase. Each query method runs raw SQL,
 * copies the cursor's columns into a new Usuario per row, then closes the cursor and the database.
 * Because the database is closed at the end of every query, an instance can answer only one query,
 * so callers create a new ExpositorQuery for each call.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldelio.gmmvegasconventio.model.Usuario;

import java.util.ArrayList;

public class ExpositorQuery {


    private SQLiteDatabase database;
    public ExpositorQuery(Context context){
        database = new FactoryDatabase(context).getWritableDatabase();
    }


    public ArrayList<Usuario> getAllExpositors(){


        ArrayList<Usuario> lista = new ArrayList<>();
        // The LEFT OUTER JOIN keeps every tbl_expositor row even when col_id_empresa matches no
        // tbl_empresa._id; the company name is then null. The aliases NameExp and NameCom are
        // needed because both tables have a col_nombre column and the cursor looks columns up by
        // name.
        String query = "SELECT  exp.col_id_expositor, exp.col_nombre as NameExp, exp.col_apaterno, exp.col_amaterno, exp.col_cargo, exp.col_com_work, exp.col_brief, exp.col_email, " +
                "exp.col_image, exp.col_url_image, exp.col_text_comp, exp.col__id_img, exp.col_facebook, exp.col_twitter, exp.col_linked, exp.col_web, com.col_nombre as NameCom  " +
                "FROM tbl_expositor exp  " +
                "LEFT OUTER JOIN tbl_empresa com  " +
                "ON com._id = exp.col_id_empresa";



        Cursor cursor =database.rawQuery(query,null);
        // moveToFirst returns false on an empty result, so the loop body never runs and an empty
        // list is returned. The do-while form reads the first row before it advances.
        if (cursor.moveToFirst()) {
            do {
                Usuario ponente = new Usuario();
                ponente.setId(cursor.getInt(cursor.getColumnIndex("col_id_expositor")));
                // The full name is the three name columns joined by single spaces. A null column
                // becomes the text "null" through string concatenation, so "Ana", "Ruiz" and null
                // give "Ana Ruiz null".
                String name = cursor.getString(cursor.getColumnIndex("NameExp")) +" "+
                        cursor.getString(cursor.getColumnIndex("col_apaterno"))+" "+
                        cursor.getString(cursor.getColumnIndex("col_amaterno"));
                ponente.setNombre(name);
                ponente.setPuesto(cursor.getString(cursor.getColumnIndex("col_cargo")));
                // The company shown for the speaker comes from col_com_work, not from the joined
                // company name.
                ponente.setEmpresa(cursor.getString(cursor.getColumnIndex("col_com_work")));
                ponente.setBio(cursor.getString(cursor.getColumnIndex("col_brief")));
                ponente.setNomImg(cursor.getString(cursor.getColumnIndex("col_image")));
                ponente.setUrlImg(cursor.getString(cursor.getColumnIndex("col_url_image")));
                ponente.setImageId(cursor.getInt(cursor.getColumnIndex("col__id_img")));
                ponente.setFacebook(cursor.getString(cursor.getColumnIndex("col_facebook")));
                ponente.setTwitter(cursor.getString(cursor.getColumnIndex("col_twitter")));
                ponente.setLinked(cursor.getString(cursor.getColumnIndex("col_linked")));
                ponente.setWebPage(cursor.getString(cursor.getColumnIndex("col_web")));
                ponente.setMail(cursor.getString(cursor.getColumnIndex("col_email")));

                lista.add(ponente);

            } while (cursor.moveToNext());

        }

        // The cursor is closed before the database it reads from.
        cursor.close();

        Log.e("Usuarios long","" + lista.size());

        // Closing here ends this instance's use of the database, so a later query on the same
        // instance is not possible.
        this.close();


        return  lista;
    }


    /**
     * Joins tbl_activity on act.col_expositor = exp._id, which is the row's autoincrement key and
     * not col_id_expositor, and keeps only the rows of the activity whose _id equals idActividad.
     * The id is concatenated into the SQL, so a null id produces "act._id = null", which matches
     * no rows.
     */
    public ArrayList<Usuario> getExpositors(Long idActividad){


        ArrayList<Usuario> lista = new ArrayList<>();
        String query = "SELECT  exp.col_id_expositor, exp.col_nombre as NameExp, exp.col_apaterno, exp.col_amaterno, exp.col_cargo, " +
                "exp.col_id_actividad, exp.col_com_work, exp.col_brief, exp.col_email, exp.col_image, exp.col_url_image, " +
                "exp.col_text_comp, exp.col__id_img, exp.col_facebook, exp.col_twitter, exp.col_linked, exp.col_web   " +
                "FROM tbl_expositor exp  " +
                "INNER JOIN tbl_activity act  " +
                "ON act.col_expositor = exp._id " +
                "WHERE act._id = " + idActividad;


        Cursor cursor = null;

        try {
            cursor =database.rawQuery(query,null);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Rows are mapped field by field exactly as in getAllExpositors. This query selects no
        // company name.
        if (cursor.moveToFirst()) {
            do {
                Usuario ponente = new Usuario();
                ponente.setId(cursor.getInt(cursor.getColumnIndex("col_id_expositor")));
                String name = cursor.getString(cursor.getColumnIndex("NameExp")) +" "+
                        cursor.getString(cursor.getColumnIndex("col_apaterno"))+" "+
                        cursor.getString(cursor.getColumnIndex("col_amaterno"));
                ponente.setNombre(name);
                ponente.setPuesto(cursor.getString(cursor.getColumnIndex("col_cargo")));
                ponente.setEmpresa(cursor.getString(cursor.getColumnIndex("col_com_work")));
                ponente.setBio(cursor.getString(cursor.getColumnIndex("col_brief")));
                ponente.setNomImg(cursor.getString(cursor.getColumnIndex("col_image")));
                ponente.setUrlImg(cursor.getString(cursor.getColumnIndex("col_url_image")));
                ponente.setImageId(cursor.getInt(cursor.getColumnIndex("col__id_img")));
                ponente.setFacebook(cursor.getString(cursor.getColumnIndex("col_facebook")));
                ponente.setTwitter(cursor.getString(cursor.getColumnIndex("col_twitter")));
                ponente.setLinked(cursor.getString(cursor.getColumnIndex("col_linked")));
                ponente.setWebPage(cursor.getString(cursor.getColumnIndex("col_web")));
                ponente.setMail(cursor.getString(cursor.getColumnIndex("col_email")));

                lista.add(ponente);

            } while (cursor.moveToNext());

        }

        cursor.close();


        this.close();


        return  lista;
    }

    /**
     * Closes the database opened in the constructor; both query methods already call this before
     * returning.
     */
    public void close(){
        database.close();
    }
}
