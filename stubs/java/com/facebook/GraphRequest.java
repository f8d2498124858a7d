// Stand-in for the Facebook SDK's GraphRequest (not served here): there is no Graph API to ask,
// so executeAsync() sends nothing and the callback is never called.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    /**
     * Parameters are dropped; the SDK sends them with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
