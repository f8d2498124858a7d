/*
 * Holds one scheduled activity: start and end times and dates, a type, a name, two lists of
 * Usuario, a synopsis, image data and a rating. getEventoFromJSON fills only the id, name, type,
 * synopsis, times, rating and images, so the dates and both lists stay null after parsing. The
 * Parcel constructor and writeToParcel share a fixed field order, with the Usuario lists written
 * by writeList and read back through a class loader.
 */
package com.raldelio.gmmvegasconventio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Evento implements Parcelable{
    private long idEvento;
    private String hora;
    /**
     * fecha and fechaF are set only through their setters or from a Parcel, never by
     * getEventoFromJSON.
     */
    private Date fecha;
    private String horaF;
    private Date fechaF;
    private String tipo;
    private String nombreEvento;
    private List<Usuario> participanteList;
    private List<Usuario> ponenteList;
    private String semblanza;
    private String urlImg;
    private String img;
    /**
     * Boxed Float so that a missing rating can stay null after parsing. writeToParcel writes 0f in
     * that case, so after a Parcel round trip a missing rating reads back as 0.0, not null.
     */
    private Float calificacion;
    /**
     * Not written to the Parcel, so it is false on every instance rebuilt from one.
     */
    public boolean hasDetail;

    public Evento() {
    }

    public long getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(long idEvento) {
        this.idEvento = idEvento;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getHoraF() {
        return horaF;
    }

    public void setHoraF(String horaF) {
        this.horaF = horaF;
    }

    public Date getFechaF() {
        return fechaF;
    }

    public void setFechaF(Date fechaF) {
        this.fechaF = fechaF;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNombreEvento() {
        return nombreEvento;
    }

    public void setNombreEvento(String nombreEvento) {
        this.nombreEvento = nombreEvento;
    }

    public List<Usuario> getParticipanteList() {
        return participanteList;
    }

    public void setParticipanteList(List<Usuario> participanteList) {
        this.participanteList = participanteList;
    }

    public List<Usuario> getPonenteList() {
        return ponenteList;
    }

    public void setPonenteList(List<Usuario> ponenteList) {
        this.ponenteList = ponenteList;
    }

    public String getSemblanza() {
        return semblanza;
    }

    public void setSemblanza(String semblanza) {
        this.semblanza = semblanza;
    }

    public String getImg() {
        return img;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public Float getCalificacion() {
        return calificacion;
    }

    public void setCalificacion(Float calificacion) {
        this.calificacion = calificacion;
    }

    /**
     * Both lists are created first because readList appends into the list it is given. A list
     * written as null comes back as an empty list, not null.
     */
    public Evento(Parcel evento) {
        participanteList = new ArrayList<Usuario>();
        ponenteList= new ArrayList<Usuario>();
        this.setIdEvento(evento.readLong());
        this.setHora(evento.readString());
        this.setFecha((Date) evento.readSerializable());
        this.setHoraF(evento.readString());
        this.setFechaF((Date) evento.readSerializable());
        this.setTipo(evento.readString());
        this.setNombreEvento(evento.readString());
        // Evento's class loader also loads Usuario from the same package, so the Parcelable items
        // in the lists can be resolved.
        evento.readList(participanteList, this.getClass().getClassLoader());
        evento.readList(ponenteList, this.getClass().getClassLoader());
        this.setSemblanza(evento.readString());
        this.setUrlImg(evento.readString());
        this.setImg(evento.readString());
        this.setCalificacion(evento.readFloat());
    }

    public static final Parcelable.Creator<Evento> CREATOR = new Parcelable.Creator<Evento>() {

        public Evento createFromParcel(Parcel in) {
            return new Evento(in);
        }

        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };

    /**
     * Order: id, hora, fecha, horaF, fechaF, tipo, nombre, participants, speakers, semblanza,
     * urlImg, img, calificacion. Null Date values pass through writeSerializable and come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel evento, int flags) {
        evento.writeLong(this.getIdEvento());
        evento.writeString(this.getHora());
        evento.writeSerializable(this.getFecha());
        evento.writeString(this.getHoraF());
        evento.writeSerializable(this.getFechaF());
        evento.writeString(this.getTipo());
        evento.writeString(this.getNombreEvento());
        evento.writeList(this.getParticipanteList());
        evento.writeList(this.getPonenteList());
        evento.writeString(this.getSemblanza());
        evento.writeString(this.getUrlImg());
        evento.writeString(this.getImg());
        // The reader always expects a float here
        if( this.getCalificacion()!=null)
            evento.writeFloat(this.getCalificacion());
        else
            evento.writeFloat(0f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Same pattern as the other parsers: a key that is absent or whose text is "null" in any case
     * is skipped and leaves the field at its default.
     */
    public static Evento getEventoFromJSON(JSONObject actividad) throws JSONException,ParseException{
        Evento evento = new Evento();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

        if(actividad.has("id") && !actividad.getString("id").equalsIgnoreCase("null"))
            evento.setIdEvento(actividad.getLong("id"));
        if(actividad.has("nombre") && !actividad.getString("nombre").equalsIgnoreCase("null"))
            evento.setNombreEvento(actividad.getString("nombre"));
        if(actividad.has("tipo") && !actividad.getString("tipo").equalsIgnoreCase("null"))
            evento.setTipo(actividad.getString("tipo"));
        // Each newline in the synopsis becomes a space, so "a\nb" is stored as "a b". Carriage
        // returns are left as they are.
        if(actividad.has("sinopsis") && !actividad.getString("sinopsis").equalsIgnoreCase("null"))
            evento.setSemblanza(actividad.getString("sinopsis").replaceAll("\n", " "));
        if(actividad.has("hora_inicio") && !actividad.getString("hora_inicio").equalsIgnoreCase("null"))
            evento.setHora(actividad.getString("hora_inicio"));
        if(actividad.has("hora_fin") && !actividad.getString("hora_fin").equalsIgnoreCase("null"))
            evento.setHoraF(actividad.getString("hora_fin"));
        // The rating is taken as text and parsed, so "4.5" is stored as 4.5f.
        if(actividad.has("calificacion_total") && !actividad.getString("calificacion_total").equalsIgnoreCase("null"))
            evento.setCalificacion(Float.parseFloat(actividad.getString("calificacion_total")));
        if(actividad.has("imagen") && !actividad.getString("imagen").equalsIgnoreCase("null"))
            evento.setImg(actividad.getString("imagen"));
        // Only the first underscore is removed, for example "img_x_1.png" becomes "imgx_1.png".
        if(actividad.has("url_imagen") && !actividad.getString("url_imagen").equalsIgnoreCase("null"))
            evento.setUrlImg(actividad.getString("url_imagen").replaceFirst("_", ""));
        if(actividad.has("tipo") && !actividad.getString("tipo").equalsIgnoreCase("null"))
            evento.setTipo(actividad.getString("tipo"));

        return evento;
    }


}
