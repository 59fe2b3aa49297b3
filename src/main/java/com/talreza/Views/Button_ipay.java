/*
 * Button that enables vector drawables from resources app-wide, then passes its XML attributes to
 * FontHelper.
 */
package com.talreza.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;

public class Button_ipay extends AppCompatButton {

    public Button_ipay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FontHelper.applyFont(this, context, attrs);
    }
}
