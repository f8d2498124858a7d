/*
 * Shared string constants naming registration progress states and a flag for whether a token was
 * sent to the server.
 */
package com.raldelio.gmmvegasconventio.controllers;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTRATION_READY = "registrationReady";
    public static final String REGISTRATION_GENERATING = "registrationGenerating";
    public static final String SENT_TOKEN_TO_SERVER = "tokenServer";
}
