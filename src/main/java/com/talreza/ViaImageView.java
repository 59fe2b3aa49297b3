/*
 * ImageView subclass that passes its XML constructor and layout-params setter straight to
 * ImageView, adding no behaviour.
 */
package com.talreza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViaImageView extends ImageView {

    public ViaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
