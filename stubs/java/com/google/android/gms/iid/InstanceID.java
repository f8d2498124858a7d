// Stand-in for Play services' InstanceID push-token source (not served here): every request gets
// the same fixed token.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {

    public static final String TOKEN = "token-push-gmm-vegas";

    private static InstanceID instance;

    public static InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return TOKEN;
    }
}
