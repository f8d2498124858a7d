/*
 * Holds one company record that is filled from a JSON object and passed between Android components
 * as a Parcelable. getEmpresaFromJSON copies each known key into a field, but skips a key when it
 * is absent or when its string form equals "null" in any case, so those fields keep their defaults
 * (null or 0). The colour is built from three integer keys. writeToParcel and the Parcel
 * constructor must keep the same field order and types, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.raldelio.gmmvegasconventio.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Empresa implements Parcelable{
    private long id;
    public String nombre;
    public String bio;
    public String mail;
    public String telefono;
    public String facebook;
    public String twitter;
    public String linked;
    public String web;
    public String ramo;
    public String imgUrl;
    public int imageId;
    public String categoria;
    /**
     * Packed colour int from Color.rgb, which always sets alpha to 255, or 0 when the colour keys
     * could not be read.
     */
    public int RGB;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }


    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getRamo() {
        return ramo;
    }

    public void setRamo(String ramo) {
        this.ramo = ramo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getRGB() {
        return RGB;
    }

    public void setRGB(int RGB) {
        this.RGB = RGB;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getLinked() {
        return linked;
    }

    public void setLinked(String linked) {
        this.linked = linked;
    }

    public Empresa() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
     * moved on one side must be mirrored on the other, or values shift into the wrong fields.
     */
    public Empresa(Parcel empresa) {
        this.setId(empresa.readLong());
        this.setNombre(empresa.readString());
        this.setBio(empresa.readString());
        this.setFacebook(empresa.readString());
        this.setMail(empresa.readString());
        this.setTwitter(empresa.readString());

        this.setImageId(empresa.readInt());
        this.setRamo(empresa.readString());
        this.setImgUrl(empresa.readString());
        this.setRGB(empresa.readInt());
        this.setTelefono(empresa.readString());
        this.setWeb(empresa.readString());
        this.setLinked(empresa.readString());
        this.setCategoria(empresa.readString());
    }

    /**
     * Android looks up this static field by name to recreate Empresa objects from a Parcel.
     */
    public static final Parcelable.Creator<Empresa> CREATOR = new Parcelable.Creator<Empresa>() {

        public Empresa createFromParcel(Parcel in) {
            return new Empresa(in);
        }

        public Empresa[] newArray(int size) {
            return new Empresa[size];
        }
    };

    /**
     * Write order is id, nombre, bio, facebook, mail, twitter, imageId, ramo, imgUrl, RGB,
     * telefono, web, linked, categoria. The Parcel constructor depends on this sequence.
     */
    @Override
    public void writeToParcel(Parcel empresa, int flags) {

        empresa.writeLong(this.getId());
        empresa.writeString(this.getNombre());
        empresa.writeString(this.getBio());
        empresa.writeString(this.getFacebook());
        empresa.writeString(this.getMail());
        empresa.writeString(this.getTwitter());

        empresa.writeInt(this.getImageId());
        empresa.writeString(this.getRamo());
        empresa.writeString(this.getImgUrl());
        empresa.writeInt(this.getRGB());
        empresa.writeString(this.getTelefono());
        empresa.writeString(this.getWeb());
        empresa.writeString(this.getLinked());
        empresa.writeString(this.getCategoria());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each key is guarded by has() and a case-insensitive compare of getString() against "null",
     * so a missing key or a value whose text is "null" leaves the field unset instead of storing
     * that text. getLong on a non-numeric id throws JSONException, which propagates to the caller.
     */
    public static Empresa getEmpresaFromJSON(JSONObject empresa) throws JSONException {
        Empresa company = new Empresa();

        if(empresa.has("id") && !empresa.getString("id").equalsIgnoreCase("null"))
            company.setId(empresa.getLong("id"));
        if(empresa.has("nombre") && !empresa.getString("nombre").equalsIgnoreCase("null"))
            company.setNombre(empresa.getString("nombre"));
        // replaceFirst removes only the first underscore, so "a_b_c.png" becomes "ab_c.png" and
        // any later underscores stay.
        if(empresa.has("url_logotipo") && !empresa.getString("url_logotipo").equalsIgnoreCase("null"))
            company.setImgUrl(empresa.getString("url_logotipo").replaceFirst("_",""));
        if(empresa.has("brief") && !empresa.getString("brief").equalsIgnoreCase("null"))
            company.setBio(empresa.getString("brief"));
        if(empresa.has("telefono") && !empresa.getString("telefono").equalsIgnoreCase("null"))
            company.setTelefono(empresa.getString("telefono"));
        if(empresa.has("facebook_url") && !empresa.getString("facebook_url").equalsIgnoreCase("null"))
            company.setFacebook(empresa.getString("facebook_url"));
        if(empresa.has("twitter_url") && !empresa.getString("twitter_url").equalsIgnoreCase("null"))
            company.setTwitter(empresa.getString("twitter_url"));
        if(empresa.has("linked_in_url") && !empresa.getString("linked_in_url").equalsIgnoreCase("null"))
            company.setLinked(empresa.getString("linked_in_url"));
        if(empresa.has("website_url") && !empresa.getString("website_url").equalsIgnoreCase("null"))
            company.setWeb(empresa.getString("website_url"));
        if(empresa.has("giro") && !empresa.getString("giro").equalsIgnoreCase("null"))
            company.setRamo(empresa.getString("giro"));
        if(empresa.has("patrocinador") && !empresa.getString("patrocinador").equalsIgnoreCase("null"))
            company.setCategoria(empresa.getString("patrocinador"));
        // Any exception here, such as a missing pos_r, pos_g or pos_b key or a non-integer value,
        // is caught so that a bad colour does not stop the rest of the parse. For example, 255, 0,
        // 0 gives 0xFFFF0000.
        try{
            int[] color = {empresa.getInt("pos_r"),empresa.getInt("pos_g"),empresa.getInt("pos_b")};
            company.setRGB(Color.rgb(color[0],color[1],color[2]));
        }catch(Exception e){
            e.printStackTrace();
            // Fallback colour 0 has alpha 0, unlike any value produced by Color.rgb.
            company.setRGB(0);
        }

        return company;
    }

}
