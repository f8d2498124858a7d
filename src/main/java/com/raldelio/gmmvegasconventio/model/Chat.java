/*
 * Holds one conversation between two users and the list of its messages, as plain mutable fields.
 * The id, the received flag and the sender can be set but have no getter here.
 */
package com.raldelio.gmmvegasconventio.model;

import java.util.ArrayList;

public class Chat {
    private long idChat;
    private boolean received;
    private Usuario from;
    private Usuario to;
    private ArrayList<Mensaje> mensajes;

    public Chat() {
    }

    public void setIdChat(long idChat) {
        this.idChat = idChat;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setFrom(Usuario from) {
        this.from = from;
    }

    public Usuario getTo() {
        return to;
    }

    public void setTo(Usuario to) {
        this.to = to;
    }

    public ArrayList<Mensaje> getMensajes() {
        return mensajes;
    }

    public void setMensajes(ArrayList<Mensaje> mensajes) {
        this.mensajes = mensajes;
    }
}
