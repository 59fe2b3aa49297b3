package app.cart;

import com.talreza.accessories.TataCliq;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Posted so that updateHeaderStyle runs later with the app bar offset captured when it was
 * created.
 */
public final class AppBarOffsetRunnable implements Runnable {
    private final TataCliq activity;
    private final int offset;
    private final AppBarLayout appBar;

    public AppBarOffsetRunnable(TataCliq activity, int offset, AppBarLayout appBar) {
        this.activity = activity;
        this.offset = offset;
        this.appBar = appBar;
    }

    @Override
    public final void run() {
        activity.updateHeaderStyle(this.offset, this.appBar);
    }
}
