// Stand-in for the Facebook SDK's AccessToken (not served here): a value holder; sign-in never
// succeeds, so none is ever handed to the app.
package com.facebook;

import java.util.Set;

public class AccessToken {

    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = permissions;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getToken() {
        return token;
    }
}
