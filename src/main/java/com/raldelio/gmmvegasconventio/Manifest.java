/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.raldelio.gmmvegasconventio;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.raldelio.gmmvegasconventio.permission.C2D_MESSAGE";
    }
}
