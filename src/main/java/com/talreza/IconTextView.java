/*
 * A TextView that draws its text in a typeface loaded from the app's assets when it is
 * constructed, and can take its text from a string resource id.
 */
package com.talreza;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont();
    }

    private void applyIconFont() {
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "icons.ttf");
        setTypeface(iconFont);
    }


    public void setIconText(String code) {


    }

    public void setIconText(int code) {

        // A code of -1 clears the text instead of being looked up as a string resource.
        if (code!=-1){
            super.setText(getContext().getString(code));
        } else {
            super.setText("");
        }



    }

}
