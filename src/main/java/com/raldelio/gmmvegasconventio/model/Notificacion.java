/*
 * Turns a JSON response into notification objects. getNewNotificationsFromJSON walks the "content"
 * array and hands each element to getNotificacionFromJSON. That method copies the id, text and
 * extras, skipping keys that are absent or whose text is "null", and marks each result with status
 * 1.
 */
package com.raldelio.gmmvegasconventio.model;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notificacion {
    public String text;
    public String extra;
    public long id;
    public Integer status;

    public Notificacion() {
    }

    /**
     * Leaves id at 0 and status null, since only the JSON factory sets status.
     */
    public Notificacion(String text, String extra) {
        this.text = text;
        this.extra = extra;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static Notificacion getNotificacionFromJSON(JSONObject notification) throws JSONException, ParseException {
        Notificacion message = new Notificacion();

        if(notification.has("idnotifications") && !notification.getString("idnotifications").equalsIgnoreCase("null"))
            message.setId(notification.getLong("idnotifications"));
        if(notification.has("text") && !notification.getString("text").equalsIgnoreCase("null"))
            message.setText(notification.getString("text"));
        if(notification.has("extras") && !notification.getString("extras").equalsIgnoreCase("null"))
            message.setExtra(notification.getString("extras"));
        // Every parsed notification gets status 1, whatever the JSON contains.
        message.setStatus(1);

        return message;
    }

    /**
     * getJSONArray throws JSONException if "content" is missing or is not an array. If any element
     * fails, the exception ends the call with no partial list. An empty array gives an empty list.
     */
    public static ArrayList<Notificacion> getNewNotificationsFromJSON(JSONObject result)throws JSONException, ParseException{
        ArrayList<Notificacion> notifications = new ArrayList<>();
        JSONArray arrayNot = result.getJSONArray("content");
            for( int i=0; i< arrayNot.length(); i++){
                notifications.add(getNotificacionFromJSON(arrayNot.getJSONObject(i)));
            }
        return notifications;
    }
}
