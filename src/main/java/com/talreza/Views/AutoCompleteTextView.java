/*
 * Auto-complete field that sets a light font from the app's assets when inflated from XML. This is
 * its only constructor.
 */
package com.talreza.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class AutoCompleteTextView extends android.widget.AutoCompleteTextView {

    public AutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont(){
        // Skips loading the asset in the layout editor preview.
        if (!isInEditMode()) {
            Typeface roboto = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
            this.setTypeface(roboto);
        }
    }

}
