// Stand-in for the old support library's FragmentActivity, which Glide 3 names in its API (Glide.with overloads).
// The app's activities are androidx ones, so Glide's instanceof test on this class is always false.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
