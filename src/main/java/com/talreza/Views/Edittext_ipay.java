/*
 * Edit text that sets a light font from the app's assets. Its only constructor is the
 * XML-inflation one.
 */
package com.talreza.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class Edittext_ipay extends android.widget.EditText {

    public Edittext_ipay(final Context context, final AttributeSet attrs) {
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
