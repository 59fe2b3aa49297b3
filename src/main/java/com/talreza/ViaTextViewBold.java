/*
 * A TextView that draws its text in a bold Roboto font loaded from the app's assets. The font is
 * created once and kept in a static cache that every instance reuses.
 */
package com.talreza;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ViaTextViewBold extends TextView {

    private static Typeface cachedTypeface;

    public ViaTextViewBold(Context context) {
        super(context);
        applyTypeface();
    }

    public ViaTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface typeface = this.getTypeFace();
        setTypeface(typeface);
    }

    private Typeface getTypeFace() {
        // If loading fails, the cache stays null, so each later construction tries again and
        // setTypeface receives null.
        if (cachedTypeface == null) {
            try {
                cachedTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
            } catch (Exception e) {
                cachedTypeface = null;
            }
        }

        return cachedTypeface;

    }
}
