/*
 * Holds one user's profile and travel data as a serializable value. The static createUser
 * factories fill it from a token and email, from a social-login object, from a user object with an
 * id, or from a profile object. Each factory starts from an empty instance and copies only the
 * keys it handles, so every field it does not touch stays null. equals and hashCode rest only on
 * email, idUser, urlProfile and urlProfileLarge, so two users that differ in any other field
 * compare equal.
 */
package com.raldelio.gmmvegasconventio.controllers;

import java.io.Serializable;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDTO implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8685146508897492448L;
    public static final String JSON_PARAMETER_ID = "id";
    public static final String JSON_PARAMETER_NICKNAME = "nickname";
    private static final String JSON_PARAMETER_URL_PROFILE = "urlProfile";
    public static final String JSON_PARAMETER_FECHA_LLEGADA = "fecha_llegada";
    public static final String JSON_PARAMETER_FECHA_SALIDA = "fecha_salida";
    public static final String JSON_PARAMETER_USERNAME = "username";
    public static final String JSON_PARAMETER_EMAIL = "email";
    public static final String JSON_PARAMETER_FACEBOOK_FIRST_NAME = "first_name";
    public static final String JSON_PARAMETER_FACEBOOK_LAST_NAME = "last_name";
    public static final String JSON_PARAMETER_CLAVE_EMPLEADO = "clave_empleado";
    public static final String JSON_PARAMETER_LINEA_AEREA_LLEGADA = "linea_aerea_llegada";
    public static final String JSON_PARAMETER_LINEA_AEREA_SALIDA = "linea_aerea_salida";
    public static final String JSON_PARAMETER_VUELO_LLEGADA = "vuelo_llegada";
    public static final String JSON_PARAMETER_VUELO_SALIDA = "vuelo_salida";
    public static final String JSON_PARAMETER_HORA_LLEGADA = "hora_llegada";
    public static final String JSON_PARAMETER_HORA_SALIDA = "hora_salida";
    public static final String JSON_PARAMETER_NAME_CONTACTO = "nombre_contacto";
    public static final String JSON_PARAMETER_TEL_CONTACTO = "telefono_contacto";
    public static final String JSON_PARAMETER_ALERGIA = "alergias_contacto_emergencia";
    public static final String JSON_PARAMETER_NOMBRE = "nombre";
    public static final String JSON_PARAMETER_APELLIDO_PATERNO = "paterno";
    public static final String JSON_PARAMETER_DISTRIBUIDORA = "distribuidora";
    public static final String JSON_PARAMETER_EMPRESA = "empresa";
    public static final String JSON_PARAMETER_DISTRIBUIDOR = "distribuidor";
    public static final String JSON_PARAMETER_CARGO = "cargo";
    public static final String JSON_PARAMETER_PUESTO = "puesto";
    public static final String JSON_PARAMETER_URL_IMAGEN_PERFIL = "imagen_perfil";
    public static final String JSON_PARAMETER_PETICION_ESPECIAL = "peticiones_especiales";
    public static final String JSON_PARAMETER_CELULAR = "celular";
    public static final String JSON_PARAMETER_NAME_EMERGENCIA = "nombre_contacto_emergencia";
    public static final String JSON_PARAMETER_TEL_EMERGENCIA = "telefono_contacto_emergencia";
    public static final String JSON_PARAMETER_TALLA = "talla";
    public static final String JSON_PARAMETER_APELLIDO_MATERNO = "materno";
    public static final String JSON_PARAMETER_GENERO = "genero";


    /**
     * Compared case-insensitively with string values, so a value reading "null" or "NULL" is
     * treated as no value.
     */
    private static final String NULL = "null";


    /**
     * Stays null until a factory or setIdUser sets it: createUser(token, email) leaves it null,
     * while the other factories always set it, using 0 when no id is available.
     */
    private Long idUser;
    private String name;
    /**
     * Public fields sit alongside the getters. createUser(JSONObject) writes them directly, and
     * fields without accessors, such as nombre or celular, can only be reached this way.
     */
    public String urlProfile;
    public String email;
    public String urlProfileLarge;

    private String token;
    private String company;
    private String workStation;
    private String accessToken;
    private String tokenT;
    private String secretT;
    private String idRemoto;
    public String fechaLlegada;
    public String fechaSalida;
    public String lineaAereaSalida;
    public String lineaAereaLlegada;
    public String vueloLlegada;
    public String vueloSalida;
    public String horaLlegada;
    public String horaSalida;
    public String nombreEmergencia;
    public String alergia;
    public String telEmergencia;
    public String empresa;
    public String cargo;
    public String puesto;
    public String nombre;
    public String distribuidora;
    public String distribuidor;
    public String peticionEspecial;
    public String celular;
    public String urlImgProfile;
    public String talla;
    public String claveEmpleado;
    public String apellidoMaterno;
    public String apellidoPaterno;
    public String genero;







    public Long getIdUser() {
        return idUser;
    }
    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUrlProfile() {
        return urlProfile;
    }
    public void setUrlProfile(String urlProfile) {
        this.urlProfile = urlProfile;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getUrlProfileLarge() {
        return urlProfileLarge;
    }
    public void setUrlProfileLarge(String urlProfileLarge) {
        this.urlProfileLarge = urlProfileLarge;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getCompany() {
        return company;
    }
    public void setCompany(String company) {
        this.company = company;
    }
    public String getWorkStation() {
        return workStation;
    }
    public void setWorkStation(String workStation) {
        this.workStation = workStation;
    }
    public String getAccessToken() {
        return accessToken;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public String getTokenT() {
        return tokenT;
    }
    public void setTokenT(String tokenT) {
        this.tokenT = tokenT;
    }
    public String getSecretT() {
        return secretT;
    }
    public void setSecretT(String secretT) {
        this.secretT = secretT;
    }
    public String getIdRemoto() {
        return idRemoto;
    }
    public void setIdRemoto(String idRemoto) {
        this.idRemoto = idRemoto;
    }

    public String getNombreEmergencia() {
        return nombreEmergencia;
    }
    public void setNombreEmergencia(String nombreEmergencia) {
        this.nombreEmergencia = nombreEmergencia;
    }
    public String getTelEmergencia() {
        return telEmergencia;
    }
    public void setTelEmergencia(String telEmergencia) {
        this.telEmergencia = telEmergencia;
    }

    /**
     * Mixes the same four fields that equals compares, in the same order, using the usual 31
     * multiplier and 0 for null, so equal users hash alike; a field added to equals must be added
     * here too. With all four null: 1, 31, 961, 29791, 923521.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((email == null) ? 0 : email.hashCode());
        result = 31 * result + ((idUser == null) ? 0 : idUser.hashCode());
        result = 31 * result + ((urlProfile == null) ? 0 : urlProfile.hashCode());
        result = 31 * result + ((urlProfileLarge == null) ? 0 : urlProfileLarge.hashCode());

        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserDTO other = (UserDTO) obj;
        if (email == null) {
            if (other.email != null)
                return false;
        } else if (!email.equals(other.email))
            return false;
        if (idUser == null) {
            if (other.idUser != null)
                return false;
        } else if (!idUser.equals(other.idUser))
            return false;
        if (urlProfile == null) {
            if (other.urlProfile != null)
                return false;
        } else if (!urlProfile.equals(other.urlProfile))
            return false;
        if (urlProfileLarge == null) {
            if (other.urlProfileLarge != null)
                return false;
        } else if (!urlProfileLarge.equals(other.urlProfileLarge))
            return false;

        return true;
    }

    /**
     * Minimal user with only token and email set; idUser stays null, which compares as different
     * from a user whose id is 0.
     */
    public static UserDTO createUser(String token, String email) throws JSONException, ParseException {
        UserDTO retval = new UserDTO();
        retval.setToken(token);
        retval.setEmail(email);
        return retval;
    }
    /**
     * idUser comes from the argument through Long.parseLong, so a non-numeric or null string
     * throws NumberFormatException, which is not among the declared exceptions. Email, first name
     * (into nombre) and last name (into apellidoPaterno) are copied only when present.
     */
    public static UserDTO createUser(String idUser, String accessToken, String token, JSONObject user) throws JSONException, ParseException {
        UserDTO retval = new UserDTO();
        retval.setIdUser(Long.parseLong(idUser));
        retval.setToken(token);
        retval.setAccessToken(accessToken);
        if(user.has(JSON_PARAMETER_EMAIL)) {
            retval.setEmail(user.getString(JSON_PARAMETER_EMAIL));
        }
        if(user.has(JSON_PARAMETER_FACEBOOK_FIRST_NAME)) {
            retval.nombre= user.getString(JSON_PARAMETER_FACEBOOK_FIRST_NAME)!=null ? user.getString(JSON_PARAMETER_FACEBOOK_FIRST_NAME):"";
        }
        if(user.has(JSON_PARAMETER_FACEBOOK_LAST_NAME)) {
            retval.apellidoPaterno= user.getString(JSON_PARAMETER_FACEBOOK_LAST_NAME)!=null ? user.getString(JSON_PARAMETER_FACEBOOK_LAST_NAME):"";
        }
        // The picture URL is built from the JSON object's own "id", not from the idUser argument,
        // and asks for the large image size.
        if(user.has(JSON_PARAMETER_ID)) {
            retval.urlProfile="https://graph.facebook.com/"+ user.getString("id") + "/picture?type=large";
        }
        return retval;
    }

    public static UserDTO createUser(JSONObject user, JSONArray userSettings, String serverGMT) throws JSONException, ParseException {
        UserDTO retval = new UserDTO();
        if (user.has(JSON_PARAMETER_ID)) {
            retval.idUser=user.getLong(JSON_PARAMETER_ID);
        } else if (user.has(JSON_PARAMETER_ID)) {
            retval.idUser=user.getLong(JSON_PARAMETER_ID);
        } else {
            retval.idUser=0L;
        }
        if (!user.getString(JSON_PARAMETER_URL_PROFILE).equalsIgnoreCase(NULL)) {
            retval.urlProfile=user.getString(JSON_PARAMETER_URL_PROFILE);
        }
        if (!user.getString(JSON_PARAMETER_EMAIL).equalsIgnoreCase(NULL)) {
            retval.email=user.getString(JSON_PARAMETER_EMAIL);
        }
        return retval;
    }
    /**
     * Copies profile fields, mapping a "null" string to "" and leaving absent keys as null; idUser
     * is always 0 because the id key is not read. Example: {"nombre":"Ana","paterno":"NULL"} gives
     * nombre "Ana", apellidoPaterno "", apellidoMaterno null and alergia "".
     */
    public static UserDTO createUser(JSONObject user) throws JSONException, ParseException {
        UserDTO retval = new UserDTO();
        retval.idUser=0L;
        if (user.has(JSON_PARAMETER_APELLIDO_PATERNO)) {
            retval.apellidoPaterno= user.getString(JSON_PARAMETER_APELLIDO_PATERNO).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_APELLIDO_PATERNO);
        }
        if (user.has(JSON_PARAMETER_APELLIDO_MATERNO)) {
            retval.apellidoMaterno= user.getString(JSON_PARAMETER_APELLIDO_MATERNO).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_APELLIDO_MATERNO);
        }
        if (user.has(JSON_PARAMETER_NOMBRE)) {
            retval.nombre= user.getString(JSON_PARAMETER_NOMBRE).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_NOMBRE);
        }
        if (user.has(JSON_PARAMETER_CELULAR)) {
            retval.celular= user.getString(JSON_PARAMETER_CELULAR).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_CELULAR);
        }
        if (user.has(JSON_PARAMETER_URL_PROFILE)) {
            retval.urlProfile= user.getString(JSON_PARAMETER_URL_PROFILE).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_URL_PROFILE);
        }
        if (user.has(JSON_PARAMETER_EMAIL)) {
            retval.email= user.getString(JSON_PARAMETER_EMAIL).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_EMAIL);
        }
        if (user.has(JSON_PARAMETER_CLAVE_EMPLEADO)) {
            retval.claveEmpleado=user.getString(JSON_PARAMETER_CLAVE_EMPLEADO).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_CLAVE_EMPLEADO);
        }
        if (user.has(JSON_PARAMETER_URL_IMAGEN_PERFIL)) {
            retval.urlImgProfile=user.getString(JSON_PARAMETER_URL_IMAGEN_PERFIL).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_URL_IMAGEN_PERFIL);
        }
        if (user.has(JSON_PARAMETER_DISTRIBUIDORA)) {
            retval.distribuidora=user.getString(JSON_PARAMETER_DISTRIBUIDORA).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_DISTRIBUIDORA);
        }
        // Unlike the fields above, the allergy and two emergency-contact fields fall back to ""
        // when the key is absent, so after this factory they are never null.
        if (user.has(JSON_PARAMETER_ALERGIA)) {
            retval.alergia=user.getString(JSON_PARAMETER_ALERGIA).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_ALERGIA);
        }
        else {
            retval.alergia="";
        }
        if (user.has(JSON_PARAMETER_NAME_EMERGENCIA)) {
            retval.nombreEmergencia=user.getString(JSON_PARAMETER_NAME_EMERGENCIA).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_NAME_EMERGENCIA);
        }
        else {
            retval.nombreEmergencia="";
        }
        if (user.has(JSON_PARAMETER_TEL_EMERGENCIA)) {
            retval.telEmergencia=user.getString(JSON_PARAMETER_TEL_EMERGENCIA).equalsIgnoreCase(NULL)?"":user.getString(JSON_PARAMETER_TEL_EMERGENCIA);
        }
        else {
            retval.telEmergencia="";
        }
        return retval;
    }
}
