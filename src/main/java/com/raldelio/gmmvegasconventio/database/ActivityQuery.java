/*
 * Reads and writes the conference schedule in the local SQLite store: activities, speakers,
 * companies and maps. Insert methods copy model objects into ContentValues and return the new row
 * id. Lookup methods turn a server-side id into the local _id, and rows point at each other
 * through that _id (tbl_activity.col_expositor to tbl_expositor._id, tbl_expositor.col_id_empresa
 * to tbl_empresa._id). getEventsDay joins the three tables back into Evento objects with their
 * speakers. All methods share one writable handle opened in the constructor; close(), which
 * getEventsDay also calls, ends that handle for the whole instance.
 */
package com.raldelio.gmmvegasconventio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldelio.gmmvegasconventio.model.Empresa;
import com.raldelio.gmmvegasconventio.model.Evento;
import com.raldelio.gmmvegasconventio.model.Mapa;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * La utileria del manejo de la información en la base de datos de las actividades
 */
public class ActivityQuery {

    /**
     * Writable handle shared by every method of this instance; once close() has run, any further
     * call uses a closed database.
     */
    private SQLiteDatabase database;

    public ActivityQuery(Context context) {
        this.database = new FactoryDatabase(context).getWritableDatabase();
    }

    /**
     * Copies an Evento into tbl_activity with no existence check and no date prefix, unlike the
     * three-argument insertActivity. Rows from here match getEventsDay's date filter only if
     * getHora() itself holds the date. Returns the new _id, or null when evento is null; a
     * constraint or SQL error surfaces from insertOrThrow.
     */
    public Long insertActivity(Evento evento) throws Exception {
        ContentValues values = new ContentValues();
        Long res = null;
        if (evento != null) {
            values.put("col_id_activity", evento.getIdEvento());
            values.put("col_name", evento.getNombreEvento());
            values.put("col_type", evento.getTipo());
            values.put("col_summary", evento.getSemblanza());
            values.put("col_h_start", evento.getHora());
            values.put("col_h_end", evento.getHoraF());
            values.put("col_rate", evento.getCalificacion());
            values.put("col_image", evento.getUrlImg());
            res = this.database.insertOrThrow("tbl_activity", null, values);
        }
        return res;
    }

    /**
     * Inserts a speaker row keyed by its server id and returns the new _id, or null for a null
     * ponente. Both surname columns are stored empty, so getEventsDay's three-part name gives a
     * stored name N as N followed by two spaces.
     */
    public Long insertPonente(Usuario ponente) throws Exception {
        ContentValues values = new ContentValues();
        Long res = null;
        if (ponente != null) {
            values.put("col_id_expositor", ponente.getId());
            values.put("col_nombre", ponente.getNombre());
            values.put("col_apaterno", "");
            values.put("col_amaterno", "");

            values.put("col_brief", ponente.getBio());
            values.put("col_cargo", ponente.getPuesto());
            values.put("col_email", ponente.getMail());
            values.put("col_facebook", ponente.getFacebook());
            values.put("col_twitter", ponente.getTwitter());
            values.put("col_linked", ponente.getLinked());
            values.put("col_web", ponente.getWebPage());
            values.put("col_com_inv", ponente.getInvitado());
            values.put("col_com_work", ponente.getEmpresa());

            values.put("col_image", ponente.getNomImg());
            values.put("col_url_image", ponente.getUrlImg());

            res = this.database.insertOrThrow("tbl_expositor", null, values);
        }

        return res;
    }

    /**
     * Inserts one company row and returns its _id, or null when empresa is null. It does not look
     * for an existing col_id_empresa, so two calls store two rows, and getEmpresa then returns the
     * first one the query reads.
     */
    public Long insertEmpresa(Empresa empresa)
            throws Exception
    {
        ContentValues values = new ContentValues();
        Long res = null;
        if (empresa != null)
        {
            values.put("col_id_empresa", empresa.getId());
            values.put("col_nombre", empresa.getNombre());
            values.put("col_brief", empresa.getBio());
            values.put("col_giro", empresa.getRamo());

            values.put("col_imagen", empresa.getImgUrl());

            values.put("col_telefono", empresa.getTelefono());
            values.put("col_facebook", empresa.getFacebook());
            values.put("col_twitter", empresa.getTwitter());
            values.put("col_web", empresa.getWeb());
            values.put("col_linked", empresa.getLinked());

            values.put("col_posRGB", empresa.getRGB());

            values.put("col_categoria", empresa.getCategoria());

            res = this.database.insertOrThrow("tbl_empresa", null, values);
        }
        return res;
    }

    /**
     * Stores a map entry (id, name, URL) and returns its new _id, or null for a null mapa.
     */
    public Long insertMapa(Mapa mapa)
            throws Exception
    {
        ContentValues values = new ContentValues();

        Long res = null;
        if (mapa != null)
        {
            values.put("col_id_mapa", mapa.getIdMapa());
            values.put("col_nombre", mapa.getNombreMapa());
            values.put("col_url", mapa.getUrlMapa());

            res = this.database.insertOrThrow("tbl_mapa", null, values);
        }
        return res;
    }

    /**
     * Links an activity to a speaker by writing the speaker's local _id into the activity's
     * col_expositor, the column getEventsDay joins on. Both server ids are first resolved with
     * getEvento and getPonente; if either id is null or has no row, nothing is written.
     */
    public void updateActividadPonente(Long actividad, Long expositor, Long empresa) throws Exception {
        Long idExpositorF = null;
        Long idActividadF = null;
        // Guarded because getPonente calls id.toString() and would throw on null.
        if(expositor != null) {
            idExpositorF = getPonente(expositor);
        }
        if(actividad != null){
            idActividadF = getEvento(actividad);
        }

        if(idActividadF != null) {
            if(idExpositorF != null) {
                ContentValues values = new ContentValues();
                values.put(ActivityTable.COLUMN_EXPOSITOR,idExpositorF);
                // Filtering on the local _id updates only the single row getEvento returned, even
                // when several rows share the server id.
                String strFilter = "_id = " + idActividadF.toString();
                //Se actualiza local
                database.update("tbl_activity", values, strFilter, null);
            }
        }
    }

    /**
     * Stores one activity with its company and speaker. Existing activity and company rows, found
     * by server id, are reused, while the speaker is inserted on every call. The local _ids of the
     * activity and company rows, whether found or newly inserted, go into the speaker row. Any
     * failure is logged and not rethrown, and inserts made before it stay in place because no
     * transaction wraps them.
     */
    public void insertActivity(Evento actividad, Empresa empresa, Usuario expositor) {
        ContentValues values = new ContentValues();
        // This yyyy-MM-dd pattern must match the one getEventsDay uses to parse the date part
        // back.
        SimpleDateFormat dateFormatyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            /*----------------- Validar si la actividad existe ----------------*/
            Long exist = null;
            if(actividad != null){
                // exist holds the local _id of a matching activity row; if there is none, it
                // becomes the id of the row inserted below.
                exist = getEvento(actividad.getIdEvento());
            }
            /*-----------------Insertar actividad-----------------------------*/
            if(exist == null) {
                if (actividad != null) {
                    values.put(ActivityTable.COLUMN_ID_ACTIVITY, actividad.getIdEvento());
                    values.put(ActivityTable.COLUMN_TYPE, actividad.getTipo());

                    // col_h_start holds the start date as yyyy-MM-dd, a space, then getHora().
                    // getEventsDay filters on the date part with LIKE and splits on the space.
                    // getFecha() must be non-null, or format throws and the rest of the call is
                    // skipped after logging.
                    values.put(ActivityTable.COLUMN_HSTART, dateFormatyyyymmdd.format(actividad.getFecha())+" "+actividad.getHora());
                    // Without an end date, col_h_end stays NULL instead of holding an hour alone.
                    if(actividad.getFechaF() != null) {
                        values.put(ActivityTable.COLUMN_HEND, dateFormatyyyymmdd.format(actividad.getFechaF())+" "+actividad.getHoraF());
                    }
                    values.put(ActivityTable.COLUMN_NAME, actividad.getNombreEvento());
                    values.put(ActivityTable.COLUMN_SUMMARY, actividad.getSemblanza());
                    values.put(ActivityTable.COLUMN_IMAGE, actividad.getUrlImg());
                    values.put(ActivityTable.COLUMN_RATE, actividad.getCalificacion());
                    // insertOrThrow returns the rowid, which for this table is the AUTOINCREMENT
                    // _id that the speaker row links to.
                    exist = database.insertOrThrow("tbl_activity", null, values);
                }
            }
            /*----------------------Insertar empresa-----------------------------*/
            Long existCompany = null;
            if(empresa != null){
                existCompany = getEmpresa(empresa.getId());
            }
            if(existCompany == null) {
                if (empresa != null) {
                    ContentValues valuesEmpresa = new ContentValues();
                    valuesEmpresa.put(CompanyTable.COLUMN_ID_COMPANY, empresa.getId());
                    valuesEmpresa.put(CompanyTable.COLUMN_NAME, empresa.getNombre());
                    valuesEmpresa.put(CompanyTable.COLUMN_BRIEF, empresa.getBio());
                    valuesEmpresa.put(CompanyTable.COLUMN_BUSINESS, empresa.getRamo());
                    valuesEmpresa.put(CompanyTable.COLUMN_EMAIL, empresa.getMail());
                    valuesEmpresa.put(CompanyTable.COLUMN_IMAGE, empresa.getImgUrl());
                    valuesEmpresa.put(CompanyTable.COLUMN_IDIMG, empresa.getImageId());
                    // Category is written only when present; otherwise the column stays NULL.
                    if(empresa.getCategoria() != null) {
                        valuesEmpresa.put(CompanyTable.COLUMN_CATEGORY, empresa.getCategoria());
                    }
                    valuesEmpresa.put(CompanyTable.COLUMN_POSRGB, empresa.getRGB());

                    existCompany = database.insertOrThrow("tbl_empresa",null,valuesEmpresa);
                }
            }
            // No existence check here, so calling again with the same expositor stores another
            // speaker row.
            if(expositor != null) {
                ContentValues valuesExpositor = new ContentValues();
                /* Expositor */
                valuesExpositor.put("col_id_expositor", expositor.getId());
                valuesExpositor.put("col_nombre", expositor.getNombre());
                valuesExpositor.put("col_apaterno", "");
                valuesExpositor.put("col_amaterno", "");
                valuesExpositor.put("col_brief", expositor.getBio());
                valuesExpositor.put("col_cargo", expositor.getPuesto());
                valuesExpositor.put("col_pais", expositor.getPais());
                valuesExpositor.put("col_email", expositor.getMail());
                valuesExpositor.put("col_image", expositor.getUrlImg());
                valuesExpositor.put("col_text_comp", expositor.getEmpresa());
                valuesExpositor.put("col__id_img", expositor.getImageId());
                // References are the local _id values narrowed to int, and they are left out when
                // there was no activity or company.
                if(existCompany != null){
                    valuesExpositor.put("col_id_empresa",existCompany.intValue());
                }
                if(exist != null) {
                    valuesExpositor.put("col_id_actividad",exist.intValue());
                }
                database.insertOrThrow("tbl_expositor", null, valuesExpositor);
            }
        }catch (Exception e){
            // Errors are only logged under the tag database, so callers cannot tell from this
            // method whether anything was stored.
            Log.e("database",""+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Turns a server activity id into the local _id of the first matching row, or null when there
     * is none. The id is concatenated into the SQL. A null id produces "= null", which SQLite
     * never matches, so the result is null.
     */
    public Long getEvento(Long id) {
        Long idReg = null;
        String query = "SELECT  _id,"+ActivityTable.COLUMN_ID_ACTIVITY+" FROM "+ActivityTable.TABLE_NAME+" WHERE "+ActivityTable.COLUMN_ID_ACTIVITY+" = "+id;
        Cursor cursor = database.rawQuery(query,null);
        /*-------------retrieve info from database------------------*/
        if(cursor.moveToFirst()) {
            idReg = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        return idReg;
    }

    /**
     * Same lookup as getEvento but for tbl_expositor, except that id.toString() makes a null id
     * throw.
     */
    public Long getPonente(Long id) {
        Long idReg = null;
        String query = "SELECT  _id,col_id_expositor FROM tbl_expositor WHERE col_id_expositor = "+id.toString();
        Cursor cursor = database.rawQuery(query,null);
        /*-------------retrieve info from database------------------*/
        if(cursor.moveToFirst()) {
            idReg = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        return idReg;
    }

    /**
     * True when tbl_activity has at least one row; only the first row is moved to.
     */
    public boolean existActivities(){
        boolean hayActividades = false;
        String query = "SELECT  "+ActivityTable.COLUMN_ID_ACTIVITY+" FROM "+ActivityTable.TABLE_NAME;
        Cursor cursor = database.rawQuery(query,null);
        /*-------------retrieve info from database------------------*/
        if(cursor.moveToFirst()) {
            hayActividades = true;
        }
        cursor.close();
        return hayActividades;
    }

    /**
     * Same lookup for companies: server id in col_id_empresa to local _id, or null when absent or
     * when id is null.
     */
    public Long getEmpresa(Long id) {
        Long idReg = null;
        String query = "SELECT  _id,"+CompanyTable.COLUMN_ID_COMPANY+" FROM "+CompanyTable.TABLE_NAME+" WHERE "+CompanyTable.COLUMN_ID_COMPANY+" = "+id;
        Cursor cursor = database.rawQuery(query,null);
        /*-------------retrieve info from database------------------*/
        if(cursor.moveToFirst()) {
            idReg = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        return idReg;
    }

    /**
     * Obtiene todos los eventos incluido los expositores de la base de datos
     * cuya hora de inicio contiene el día indicado.
     * @param fecha día del evento
     */
    public ArrayList<Evento> getEventsDay(String fecha) {
        Usuario personal;
        ArrayList<Evento> datos = new ArrayList<Evento>();

        // Each activity row is left-joined to its speaker through col_expositor and then to that
        // speaker's company, so an activity without a speaker still appears, with NULL speaker
        // columns. The aliases are needed because the tables share column names (col_image in
        // activity and speaker, col_nombre in speaker and company), which would leave
        // getColumnIndex ambiguous. Ordering by the col_h_start text sorts by date first, since
        // the text begins with yyyy-MM-dd.
        String query = "SELECT  " +
                "act." +ActivityTable.COLUMN_ID_ACTIVITY+", "+
                "act."+ActivityTable.COLUMN_NAME+" as NameAct, "+
                "act."+ActivityTable.COLUMN_HSTART+", "+
                "act."+ActivityTable.COLUMN_TYPE +", "+
                "act."+ActivityTable.COLUMN_SUMMARY +", "+
                "act."+ActivityTable.COLUMN_RATE+", "+
                "act."+ActivityTable.COLUMN_IMAGE+" as ImgEvent, "+
                "act."+ActivityTable.COLUMN_EXPOSITOR+", "+
                "exp.col_id_expositor, "+
                "exp.col_nombre as NameExp, "+
                "exp.col_apaterno, "+
                "exp.col_com_work, "+
                "exp.col_amaterno, "+
                "exp.col_cargo, "+
                "exp.col_brief, "+
                "exp.col_cargo, "+
                "exp.col_image, "+
                "exp.col_url_image, "+
                "exp.col__id_img, "+
                "exp.col_text_comp, "+
                "com."+CompanyTable.COLUMN_NAME+" as NameCom "+
                " FROM " + ActivityTable.TABLE_NAME + " act" +
                " LEFT OUTER JOIN tbl_expositor exp" +
                " ON act."+ActivityTable.COLUMN_EXPOSITOR+" = exp._id" +
                " LEFT OUTER JOIN " + CompanyTable.TABLE_NAME + " com" +
                " ON com._id = exp.col_id_empresa"+
                " WHERE act."+ActivityTable.COLUMN_HSTART+" like ? ORDER BY act."+ActivityTable.COLUMN_HSTART;

        // fecha is wrapped in % so that any col_h_start containing it matches; a yyyy-MM-dd string
        // selects that day's rows.
        Cursor cursor = database.rawQuery(query, new String[] {"%" + fecha + "%"});
        /*-------------retrieve info from database------------------*/
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (cursor.moveToFirst()) {
            Evento actividad = null;
            do {
                actividad = new Evento();
                actividad.setNombreEvento(cursor.getString(cursor.getColumnIndex("NameAct")));
                String horaYfecha = cursor.getString(cursor.getColumnIndex(ActivityTable.COLUMN_HSTART));
                // Takes the part after the first space, the hour as stored by insertActivity.
                actividad.setHora(horaYfecha.split(" ")[1]); //Obtiene sólo la hora de inicio
                Date d = null;
                try {
                    d = dateFormat.parse(horaYfecha.split(" ")[0]);
                }catch (Exception e){
                    e.printStackTrace();
                    // A date part that doesn't parse as yyyy-MM-dd drops this row; inside
                    // do-while, continue still reaches moveToNext.
                    continue;
                }
                actividad.setFecha(d);
                // The end date is set to the start day, because col_h_end is not read by this
                // query.
                actividad.setFechaF(d);
                actividad.setSemblanza(cursor.getString(cursor.getColumnIndex(ActivityTable.COLUMN_SUMMARY)));
                actividad.setIdEvento(cursor.getInt(cursor.getColumnIndex(ActivityTable.COLUMN_ID_ACTIVITY)));
                actividad.setTipo(cursor.getString(cursor.getColumnIndex(ActivityTable.COLUMN_TYPE)));
                actividad.setUrlImg(cursor.getString(cursor.getColumnIndex("ImgEvent")));
                //Expositores
                ArrayList<Usuario> usuarios = new ArrayList<Usuario>();
                personal = new Usuario();

                Log.e("ponente",""+cursor.getInt(cursor.getColumnIndex(ActivityTable.COLUMN_EXPOSITOR)));
                Log.e("ponente ID",""+cursor.getInt(cursor.getColumnIndex("col_id_expositor")));
                // Only a positive speaker id counts as a joined speaker; otherwise the activity
                // gets an empty list.
                if(cursor.getInt(cursor.getColumnIndex("col_id_expositor")) > 0) {
                    personal.setId(cursor.getInt(cursor.getColumnIndex("col_id_expositor")));
                    String nombre = cursor.getString(cursor.getColumnIndex("NameExp")) + " " + cursor.getString(cursor.getColumnIndex("col_apaterno")) + " " + cursor.getString(cursor.getColumnIndex("col_amaterno"));
                    personal.setNombre(nombre);
                    personal.setPuesto(cursor.getString(cursor.getColumnIndex("col_cargo")));
                    personal.setEmpresa(cursor.getString(cursor.getColumnIndex("col_com_work")));
                    personal.setBio(cursor.getString(cursor.getColumnIndex("col_brief")));
                    personal.setUrlImg(cursor.getString(cursor.getColumnIndex("col_url_image")));
                    personal.setNomImg(cursor.getString(cursor.getColumnIndex("col_image")));
                    usuarios.add(personal);
                }
                actividad.setPonenteList(usuarios);
                // Rows that share a server activity id are merged. The first row becomes the
                // Evento in datos, and each later row only adds its speaker to that Evento's list.
                // Example: two rows for activity 7 with speakers A and B yield one Evento whose
                // list is [A, B].
                Evento eve = buscaEvento(actividad,datos);
                if(usuarios.isEmpty() == false) {
                    if (eve != null) {
                        if(eve.getPonenteList() != null){
                            eve.getPonenteList().add(personal);
                        }
                    }
                }
                if(eve == null) {
                    datos.add(actividad);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the shared database, so this instance cannot run another query once the day's
        // list is returned.
        close();
        return datos;
    }

    /**
     * Linear search of the events collected so far, matching on server id, that returns the first
     * match or null; over a whole day the cost grows with the square of the row count.
     */
    private Evento buscaEvento(Evento evento, ArrayList<Evento> eventos) {
        Iterator<Evento> iterator = eventos.iterator();
        Evento event = null;
        while (iterator.hasNext()) {
            event = iterator.next();
            if (evento.getIdEvento() == event.getIdEvento())
                return event;
        }
        return null;
    }

    /**
     * Closes the handle opened in the constructor, which ends this instance's use of the database.
     */
    public void close() {
        database.close();
    }

    /**
     * Empties activities, speakers, companies and maps but keeps the tables; tbl_evaluation is not
     * cleared.
     */
    public void deleteSchedule(){
        database.delete(ActivityTable.TABLE_NAME,null,null);
        database.delete("tbl_expositor",null,null);
        database.delete(CompanyTable.TABLE_NAME,null,null);
        database.delete("tbl_mapa",null,null);
    }
}
