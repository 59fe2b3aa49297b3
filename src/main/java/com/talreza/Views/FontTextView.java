/*
 * Text view that sets a light font from the app's assets whether it is built in code or inflated
 * from XML. Only the XML path also enables vector drawables from resources app-wide.
 */
package com.talreza.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView  extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        // Each instance creates its own Typeface from the asset, and this path does not check for
        // edit mode.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        setTypeface(tf);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        setTypeface(tf);
    }

    /**
     * Drawing is left entirely to the parent.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
