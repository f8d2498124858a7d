/*
 * Holds a map image record (id, name and image URL) that is filled from JSON or rebuilt from a
 * Parcel. The Parcel is read in the same long, string, string order that writeToParcel writes.
 */
package com.raldelio.gmmvegasconventio.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Mapa implements Parcelable{
    private long idMapa;
    public String nombreMapa;
    public String urlMapa;

    public long getIdMapa() {
        return idMapa;
    }

    public void setIdMapa(long idMapa) {
        this.idMapa = idMapa;
    }

    public String getNombreMapa() {
        return nombreMapa;
    }

    public void setNombreMapa(String nombreMapa) {
        this.nombreMapa = nombreMapa;
    }

    public String getUrlMapa() {
        return urlMapa;
    }

    public void setUrlMapa(String urlMapa) {
        this.urlMapa = urlMapa;
    }

    public Mapa() {
    }

    /**
     * Must read in the same order writeToParcel writes: id, name, URL.
     */
    public Mapa(Parcel mapa) {
        this.setIdMapa(mapa.readLong());
        this.setNombreMapa(mapa.readString());
        this.setUrlMapa(mapa.readString());
    }

    /**
     * Android looks up this static field by name to recreate Mapa objects from a Parcel.
     */
    public static final Parcelable.Creator<Mapa> CREATOR = new Parcelable.Creator<Mapa>() {

        public Mapa createFromParcel(Parcel in) {
            return new Mapa(in);
        }

        public Mapa[] newArray(int size) {
            return new Mapa[size];
        }
    };

    @Override
    public void writeToParcel(Parcel mapa, int flags) {
        mapa.writeLong(this.getIdMapa());
        mapa.writeString(this.getNombreMapa());
        mapa.writeString(this.getUrlMapa());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A key that is absent or whose text is "null" is skipped, leaving id 0 and the strings null.
     * In the URL only the first underscore is dropped, so "plano_a_1.png" becomes "planoa_1.png".
     */
    public static Mapa getMapaFromJSON(JSONObject mapa) throws JSONException {
        Mapa plan = new Mapa();



            if(mapa.has("id") && !mapa.getString("id").equalsIgnoreCase("null"))
                plan.setIdMapa(mapa.getLong("id"));
            if(mapa.has("nombre_imagen") && !mapa.getString("nombre_imagen").equalsIgnoreCase("null"))
                plan.setNombreMapa(mapa.getString("nombre_imagen"));
            if(mapa.has("url_imagen") && !mapa.getString("url_imagen").equalsIgnoreCase("null"))
                plan.setUrlMapa(mapa.getString("url_imagen").replaceFirst("_",""));

        return plan;
    }
}
