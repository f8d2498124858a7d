/*
 * Loads convention data from JSON, taken either from a string the caller passes or from a bundled
 * asset, and spreads it into storage. The convention header goes to SharedPreferences. Activities,
 * speakers, activity-speaker links, companies and maps go to SQLite through ActivityQuery.
 * insertJson handles these sections in a fixed order, so actividades_ponentes is processed only
 * after activities and speakers have been inserted. A missing section key throws JSONException and
 * stops the import, and sections handled before it stay written.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.raldelio.gmmvegasconventio.model.Empresa;
import com.raldelio.gmmvegasconventio.model.Evento;
import com.raldelio.gmmvegasconventio.model.Mapa;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAssets {


    private Context context;
    private static String jsonName = "initjson.json"; /* Json  dentro del asstes */
    /* Constructor */

    public JsonAssets(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it as UTF-8. If the
     * asset is absent, open throws IOException.
     */
    public String JsonFromAssets() throws IOException {

        InputStream is = context.getAssets().open(jsonName);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String json = new String(buffer, "UTF-8");
        return json;

    }

    /**
     * A null argument falls back to the asset file, so the import can run without downloaded data.
     */
    public void insertJson(String jsonObject) throws Exception {

        if (jsonObject == null) {//si no viene la descarha del json

            jsonObject = JsonFromAssets();
        }
        Log.e("JSON a insertar", "" + jsonObject);


        // The top-level object must contain "content". getJSONObject and getJSONArray throw
        // JSONException when a key is missing or has the wrong type, which ends the whole import.
        JSONObject obj = new JSONObject(jsonObject);
        JSONObject content = obj.getJSONObject("content");

        JSONObject convencion = content.getJSONObject("convencion");
        insertConvention(convencion);


        JSONArray actividades = content.getJSONArray("actividades");
        int total = actividades.length();
        for (int i = 0; i < total; i++) {

            JSONObject evento = actividades.getJSONObject(i);
            Evento event = Evento.getEventoFromJSON(evento);
            // A new ActivityQuery is created for every element.
            new ActivityQuery(context).insertActivity(event);

        }


        JSONArray ponentes = content.getJSONArray("ponentes");
        total = ponentes.length();
        for (int i = 0; i < total; i++) {

            JSONObject ponente = ponentes.getJSONObject(i);
            Usuario expositor = Usuario.getExpositorFromJSON(ponente);
            new ActivityQuery(context).insertPonente(expositor);

        }


        JSONArray actividades_ponentes = content.getJSONArray("actividades_ponentes");
        total = actividades_ponentes.length();
        for (int i = 0; i < total; i++) {

            JSONObject actpon = actividades_ponentes.getJSONObject(i);
            // Each id starts null and stays null when its key is absent or holds null. getString
            // turns a JSON null into "null", so the equalsIgnoreCase check skips both that and the
            // literal text "null". For example, {"ponentes_id":12,"actividades_id":null} gives
            // idPonente 12, idActividad null and idEmpresa null.
            Long idPonente = null;
            Long idActividad = null;
            Long idEmpresa = null;

            if (actpon.has("ponentes_id") &&
                    !actpon.getString("ponentes_id").equalsIgnoreCase("null"))
            {
                idPonente = actpon.getLong("ponentes_id");

            }

            if (actpon.has("actividades_id") &&
                    !actpon.getString("actividades_id").equalsIgnoreCase("null"))
            {
                idActividad = actpon.getLong("actividades_id");

            }

            if (actpon.has("empresas_id") &&
                    !actpon.getString("empresas_id").equalsIgnoreCase("null"))
            {
                idEmpresa = actpon.getLong("empresas_id");

            }


           // All three ids, any of which may be null, are passed in the order actividad, ponente,
           // empresa.
           new ActivityQuery(context).updateActividadPonente(idActividad,idPonente,idEmpresa);

        }


        // Companies come from the "empresas_por_stands" array.
        JSONArray empresas = content.getJSONArray("empresas_por_stands");
        total = empresas.length();
        for (int i = 0; i < total; i++) {

            JSONObject empresa = empresas.getJSONObject(i);
            Empresa company = Empresa.getEmpresaFromJSON(empresa);
            new ActivityQuery(context).insertEmpresa(company);

        }

        JSONArray mapas = content.getJSONArray("mapas");

        total = mapas.length();
        for (int i = 0; i < total; i++) {

            JSONObject mapa = mapas.getJSONObject(i);
            Mapa map = Mapa.getMapaFromJSON(mapa);
            new ActivityQuery(context).insertMapa(map);

        }


    }



    /**
     * Copies up to nine string fields into the "AmhCon" preferences file under the same key names.
     * A key that is absent or "null" is skipped, so a value stored earlier under that key is kept.
     */
    private void insertConvention(JSONObject convencion) throws JSONException {


        SharedPreferences sharedPreferences = context.getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();


        if (convencion.has("id") &&
                !convencion.getString("id").equalsIgnoreCase("null")) {

            editor.putString("id",convencion.getString("id"));

        }

        if (convencion.has("nombre") &&
                !convencion.getString("nombre").equalsIgnoreCase("null")) {

            editor.putString("nombre",convencion.getString("nombre"));

        }

        if (convencion.has("fecha_inicio") &&
                !convencion.getString("fecha_inicio").equalsIgnoreCase("null")) {

            editor.putString("fecha_inicio",convencion.getString("fecha_inicio"));

        }

        if (convencion.has("fecha_fin") &&
                !convencion.getString("fecha_fin").equalsIgnoreCase("null")) {

            editor.putString("fecha_fin",convencion.getString("fecha_fin"));

        }

        if (convencion.has("sinopsis") &&
                !convencion.getString("sinopsis").equalsIgnoreCase("null")) {

            editor.putString("sinopsis",convencion.getString("sinopsis"));

        }


        if (convencion.has("lugar") &&
                !convencion.getString("lugar").equalsIgnoreCase("null")) {

            editor.putString("lugar",convencion.getString("lugar"));

        }

        if (convencion.has("video_url") &&
                !convencion.getString("video_url").equalsIgnoreCase("null")) {

            editor.putString("video_url",convencion.getString("video_url"));

        }

        if (convencion.has("imagen") &&
                !convencion.getString("imagen").equalsIgnoreCase("null")) {

            editor.putString("imagen",convencion.getString("imagen"));

        }

        if (convencion.has("url_imagen") &&
                !convencion.getString("url_imagen").equalsIgnoreCase("null")) {

            editor.putString("url_imagen",convencion.getString("url_imagen"));

        }


        // commit writes synchronously and returns only after the values are stored.
        editor.commit();


    }
}
