package com.raldelio.gmmvegasconventio.model;

/**
 * Holds one chat message as a plain mutable bean: the ids of the message, its chat, its sender and
 * its receiver, the date and time as separate strings, the text, and an integer status. idChat and
 * statusMensaje have setters but no getters here. No field is validated, and fecha and hora take
 * whatever strings they are given.
 */
public class Mensaje {
    private long id;
    private long idChat;
    private long idFrom;
    private long idTo;
    private String fecha;
    private String hora;
    private String mensaje;
    private int statusMensaje;

    public Mensaje() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdChat(long idChat) {
        this.idChat = idChat;
    }

    public long getIdFrom() {
        return idFrom;
    }

    public void setIdFrom(long idFrom) {
        this.idFrom = idFrom;
    }

    public long getIdTo() {
        return idTo;
    }

    public void setIdTo(long idTo) {
        this.idTo = idTo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setStatusMensaje(int statusMensaje) {
        this.statusMensaje = statusMensaje;
    }
}
