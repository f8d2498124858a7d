/*
 * Holds a person record (name, employer, bio, contact and social links, position, country,
 * inviting company and image data) parsed from JSON and passed through a Parcel. Evento carries
 * lists of these. getExpositorFromJSON joins up to three name keys into one string and copies the
 * other keys, skipping those that are absent or whose text is "null". The Parcel constructor and
 * writeToParcel share one fixed order covering all fifteen fields.
 */
package com.raldelio.gmmvegasconventio.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario implements Parcelable{

    private long id;
    private String nombre;
    private String empresa;
    private String bio;
    private String mail;
    private String facebook;
    private String twitter;
    private String linked;
    private String webPage;
    /**
     * Never set by getExpositorFromJSON, so it is 0 on parsed instances unless set later.
     */
    private int imageId;
    private String puesto;
    /**
     * No JSON key fills this field, so it stays null after parsing.
     */
    private String pais;
    private String urlImg;
    private String invitado;
    private String nomImg;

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

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }


    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getLinked() {
        return linked;
    }

    public void setLinked(String linked) {
        this.linked = linked;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPuesto() {
        return puesto;
    }

    public void setPuesto(String puesto) {
        this.puesto = puesto;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public Usuario() {
    }

    /**
     * The read order differs from the field declaration order (facebook before mail, imageId after
     * twitter) and must match writeToParcel exactly. Otherwise strings land in the wrong fields or
     * the int read misaligns.
     */
    public Usuario(Parcel expositor) {
        this.setId(expositor.readLong());
        this.setNombre(expositor.readString());
        this.setEmpresa(expositor.readString());
        this.setBio(expositor.readString());
        this.setFacebook(expositor.readString());
        this.setMail(expositor.readString());
        this.setTwitter(expositor.readString());
        this.setImageId(expositor.readInt());
        this.setPuesto(expositor.readString());
        this.setUrlImg(expositor.readString());
        this.setPais(expositor.readString());
        this.setLinked(expositor.readString());
        this.setWebPage(expositor.readString());
        this.setInvitado(expositor.readString());
        this.setNomImg(expositor.readString());
    }

    /**
     * Android looks up this static field by name to recreate Usuario objects, including those
     * inside Evento's lists.
     */
    public static final Parcelable.Creator<Usuario> CREATOR = new Parcelable.Creator<Usuario>() {

        public Usuario createFromParcel(Parcel in) {
            return new Usuario(in);
        }

        public Usuario[] newArray(int size) {
            return new Usuario[size];
        }
    };

    /**
     * Order: id, nombre, empresa, bio, facebook, mail, twitter, imageId, puesto, urlImg, pais,
     * linked, webPage, invitado, nomImg. The Parcel constructor relies on it.
     */
    @Override
    public void writeToParcel(Parcel expositor, int flags) {

        expositor.writeLong(this.getId());
        expositor.writeString(this.getNombre());
        expositor.writeString(this.getEmpresa());
        expositor.writeString(this.getBio());
        expositor.writeString(this.getFacebook());
        expositor.writeString(this.getMail());
        expositor.writeString(this.getTwitter());
        expositor.writeInt(this.getImageId());
        expositor.writeString(this.getPuesto());
        expositor.writeString(this.getUrlImg());
        expositor.writeString(this.getPais());
        expositor.writeString(this.getLinked());
        expositor.writeString(this.getWebPage());
        expositor.writeString(this.getInvitado());
        expositor.writeString(this.getNomImg());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInvitado() {
        return invitado;
    }

    public void setInvitado(String invitado) {
        this.invitado = invitado;
    }

    /**
     * Each key is guarded by has() and a case-insensitive compare against "null". getLong on a
     * non-numeric id throws JSONException to the caller.
     */
    public static Usuario getExpositorFromJSON(JSONObject expositor)throws JSONException{
        Usuario ponente = new Usuario();

        if(expositor.has("id") && !expositor.getString("id").equalsIgnoreCase("null"))
            ponente.setId(expositor.getLong("id"));
        // nombre starts empty and is always stored, so parsed users never have a null name. With
        // nombre "X", paterno "Y" and no materno the result is "X Y". With only paterno "Y" it is
        // " Y", keeping the leading space.
        String nombre = "";
        if(expositor.has("nombre") && !expositor.getString("nombre").equalsIgnoreCase("null"))
            nombre = nombre+expositor.getString("nombre");
        if(expositor.has("paterno") && !expositor.getString("paterno").equalsIgnoreCase("null"))
            nombre = nombre +" "+expositor.getString("paterno");
        if(expositor.has("materno") && !expositor.getString("materno").equalsIgnoreCase("null"))
            nombre = nombre +" "+expositor.getString("materno");
        ponente.setNombre(nombre);
        if(expositor.has("brief") && !expositor.getString("brief").equalsIgnoreCase("null"))
            ponente.setBio(expositor.getString("brief"));
        if(expositor.has("cargo") && !expositor.getString("cargo").equalsIgnoreCase("null"))
            ponente.setPuesto(expositor.getString("cargo"));
        if(expositor.has("email") && !expositor.getString("email").equalsIgnoreCase("null"))
            ponente.setMail(expositor.getString("email"));
        if(expositor.has("facebook_url") && !expositor.getString("facebook_url").equalsIgnoreCase("null"))
            ponente.setFacebook(expositor.getString("facebook_url"));
        // Read from "twitter_id", a different key from the one Empresa uses for its twitter field.
        if(expositor.has("twitter_id") && !expositor.getString("twitter_id").equalsIgnoreCase("null"))
            ponente.setTwitter(expositor.getString("twitter_id"));
        if(expositor.has("linked_in_url") && !expositor.getString("linked_in_url").equalsIgnoreCase("null"))
            ponente.setLinked(expositor.getString("linked_in_url"));
        if(expositor.has("website_url") && !expositor.getString("website_url").equalsIgnoreCase("null"))
            ponente.setWebPage(expositor.getString("website_url"));
        // invitado comes from "empresa_invito" and empresa from "empresa_trabaja"; the two are
        // separate fields.
        if(expositor.has("empresa_invito") && !expositor.getString("empresa_invito").equalsIgnoreCase("null"))
            ponente.setInvitado(expositor.getString("empresa_invito"));
        if(expositor.has("empresa_trabaja") && !expositor.getString("empresa_trabaja").equalsIgnoreCase("null"))
            ponente.setEmpresa(expositor.getString("empresa_trabaja"));
        // Only the first underscore in the URL is removed, for example "foto_1_a.jpg" becomes
        // "foto1_a.jpg".
        if(expositor.has("url_imagen") && !expositor.getString("url_imagen").equalsIgnoreCase("null"))
            ponente.setUrlImg(expositor.getString("url_imagen").replaceFirst("_",""));
        if(expositor.has("imagen") && !expositor.getString("imagen").equalsIgnoreCase("null"))
            ponente.setNomImg(expositor.getString("imagen"));
        return ponente;
    }

    public String getNomImg() {
        return nomImg;
    }

    public void setNomImg(String nomImg) {
        this.nomImg = nomImg;
    }
}
