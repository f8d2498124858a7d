// Stand-in for Play services' Api token (not served here): the type GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.common.api;

public class Api {
}
