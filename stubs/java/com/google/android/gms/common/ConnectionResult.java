// Stand-in for Play services' ConnectionResult (not served here): only the SUCCESS code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
