/*
 * Holds fixed lowercase label strings, grouped under comments naming a screen or action such as
 * login consent, sharing, agenda views, notifications and profile editing. The numbered names only
 * give the order; code that reads them gets the string value.
 */
package com.raldelio.gmmvegasconventio.controllers;

/**
 * Only compile-time String constants, which javac inlines into every class that reads them, so
 * changing a value takes effect only after those classes are recompiled.
 */
public class GATags {

    // Permite login
    public static final String T1="permitir";
    public static final String T2="no_permitir";

    // Agendada Home
    public static final String T3="home_play";
    public static final String T4="como_hace";
    public static final String T5="crea";
    public static final String T6="home";
    public static final String T7="home_conoce";
    public static final String T8="home_crea";
    public static final String T9="home_perfil";
    public static final String T10="home_tyco";

    // Comparte
    public static final String T11="share_fb";
    public static final String T12="share_twitter";
    /**
     * This value, like T30 and T48, contains a plus sign, unlike the other labels, which use only
     * letters and underscores.
     */
    public static final String T13="share_google+";

    // Vistas de agenda
    public static final String T14="mosaico";
    public static final String T15="mapa";
    public static final String T16="lista";

    // Conoce causa
    public static final String T17="conoce_causa";
    public static final String T18="conoce_mapa";
    public static final String T19="invita_amigos";
    public static final String T20="ver_todos";
    public static final String T21="invitar";
    public static final String T22="reportar";
    public static final String T23="editar_causa";
    public static final String T24="mensaje_grupal";
    public static final String T25="tehas_unido";

    // Crea causa
    public static final String T26="continuar_crear";
    public static final String T27="crear_crear";

    // Iniciar sesión
    public static final String T28="iniciar_sesion_fb";
    public static final String T29="iniciar_sesion_twitter";
    public static final String T30="iniciar_sesion_google+";
    public static final String T31="iniciar_sesion_mail";
    // Crear cuenta
    public static final String T32="crear_cuenta";

    // Perfil home
    public static final String T33="notificaciones";
    public static final String T34="ajustes";
    public static final String T35="editar_perfil";
    public static final String T36="participando_actos";
    public static final String T37="propios_actos";
    public static final String T38="propios_amigos";
    public static final String T39="invitar_actos";
    public static final String T40="contactar";

    // Notificaciones
    public static final String T41="alertas";
    /**
     * Same text as the messages path in ChatNetworkCommunication, but the two constants are
     * independent, so changing one does not affect the other.
     */
    public static final String T42="mensajes";
    public static final String T43="responder_mensajes";

    // Ajustes
    public static final String T44="leer_despues";

    // Perfil modo de editar
    public static final String T45="perfil_editarperfil";
    public static final String T46="twittear";
    public static final String T47="fb_compartir";
    /**
     * Last tag of the sequence; a new label would take the next number after T48.
     */
    public static final String T48="google+_compartir";
}
