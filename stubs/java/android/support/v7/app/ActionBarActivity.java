// Stand-in for appcompat-v7's ActionBarActivity (not served here); the app uses nothing beyond FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
