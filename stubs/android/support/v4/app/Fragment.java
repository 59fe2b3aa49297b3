// Stand-in for the old support library's Fragment, which Glide 3 names in its API (Glide.with overloads).
// The app uses androidx, so no instance of it ever exists; Glide only tests for it.
package android.support.v4.app;

public class Fragment {
}
