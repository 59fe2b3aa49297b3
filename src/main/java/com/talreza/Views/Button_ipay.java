package com.talreza.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.f_2;

import j3.a_2;

public class Button_ipay extends f_2 {

    public Button_ipay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Turns on process-wide vector drawable support from resources before the attributes are
        // handled.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        a_2.a(this, context, attrs);
    }
}
