/*
 * Each call picks one of two cached typefaces from the view's textStyle attribute. It loads that
 * asset the first time it is needed and sets it on the view.
 */
package com.talreza.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Applies the app's asset fonts to custom text widgets: Roboto-Bold where the layout asks for a
 * bold text style, Roboto-Light otherwise.
 */
public class FontHelper {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Loaded at most once per process and font while loading succeeds. */
    private static Typeface light, bold;

    public static void applyFont(TextView view, Context context, AttributeSet attrs) {
        // In the layout editor preview the view keeps its default typeface.
        if (view.isInEditMode()) {
            return;
        }
        // Without attrs the style is NORMAL, so the light font is used.
        int style = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "textStyle", Typeface.NORMAL) : Typeface.NORMAL;
        // This tests only the bold bit, so bold|italic (3 & 1 = 1) also counts as bold.
        boolean isBold = (style & Typeface.BOLD) != 0;
        // A failed load leaves the default typeface, as ViaTextViewBold does.
        try {
            if (isBold && bold == null) {
                bold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            } else if (!isBold && light == null) {
                light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            }
        } catch (Exception e) {
            return;
        }
        view.setTypeface(isBold ? bold : light);
    }
}
