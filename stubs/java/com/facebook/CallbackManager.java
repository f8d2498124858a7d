// Stand-in for the Facebook SDK's CallbackManager (not served here): activity results are ignored,
// since the stand-in LoginManager answers at once.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                }
            };
        }
    }
}
