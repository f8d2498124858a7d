/*
 * Static helpers that print a message to standard output; every level does the same println, so
 * choosing a level changes nothing in the output and nothing filters by severity.
 */
package com.raldelio.gmmvegasconventio.controllers;

public class Logger {

    public static void logDebugEvent(String message)
    {
        System.out.println(message);
    }

    public static void logInformationEvent(String message)
    {
        System.out.println(message);
    }

    public static void logWarningEvent(String message)
    {
        System.out.println(message);
    }

    public static void logErrorEvent(String message)
    {
        System.out.println(message);
    }

    public static void logSevereErrorEvent(String message)
    {
        System.out.println(message);
    }

    public static void logAlwaysEvent(String message)
    {
        System.out.println(message);
    }
}
