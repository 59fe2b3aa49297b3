/*
 * Draws the view's String tag as a fixed prefix in front of the typed text. On the first measure,
 * computePrefixPadding sums the prefix's glyph widths and widens the left padding by that amount.
 * onDraw then paints the tag at the initial padding on the first line's baseline.
 */
package com.talreza;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Support prefix on EditText, simply add android:tag="your prefix".
 */
public class PrefixEditText extends AppCompatEditText {

    Paint paint;
    /**
     * -1 marks the padding as not yet computed; afterwards it holds the initial left padding, so
     * later measures don't widen it again. Example: a 30px prefix with 12px padding gives
     * leftPadding 12 and a new left padding of 42.
     */
    float leftPadding = -1;

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void computePrefixPadding() {
        if (leftPadding == -1) { // init the padding first
            // The tag must be a non-null String before the first measure, or the cast or the
            // length call throws.
            String prefix = (String) getTag();
            int textLength = prefix.length();
            float[] widths = new float[textLength];
            getPaint().getTextWidths(prefix, widths);

            float textWidth = 0;
            for (int i = 0; i < textLength; i++) {
                textWidth += widths[i];
            }
            leftPadding = getCompoundPaddingLeft();
            setPadding((int) (textWidth + leftPadding), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        canvas.drawPaint(paint);
        paint.setColor(Color.parseColor("#d4d4d4"));
        paint.setTextSize(25);
        // Uses the view's own text paint, so the prefix shares the input's text color and size.
        canvas.drawText((String) getTag(), leftPadding,
                getLineBounds(0, null), getPaint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computePrefixPadding();
    }

}
