// Stand-in for the old support library's FragmentManager, named by Glide 3's RequestManagerRetriever.
// Never instantiated: the app uses androidx fragments.
package android.support.v4.app;

public abstract class FragmentManager {
}
