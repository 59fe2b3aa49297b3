/*
 * Turns one spacing value into the pixel insets that RecyclerView applies around each child. The
 * constructor resolves the value either from a dimension resource or as a raw pixel count and
 * copies it to all four sides. getItemOffsets then picks a layout from the position and
 * includeEdge fields together with the child's adapter position.
 */
package app.cart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int bottom;
    private int top;
    private int right;
    private int left;
    private boolean includeEdge;
    private int position;
    private int spacing;

    public SpacingItemDecoration(Context context, int spaceRes, boolean isDimenResource) {
        int spacing;
        if (!isDimenResource) {
            Resources resources = context.getResources();
            // COMPLEX_UNIT_PX returns the number unchanged, so 16 gives 16 pixels whatever the
            // screen density; only this branch also stores the spacing field.
            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (float) spaceRes, resources.getDisplayMetrics());
            this.spacing = spacing;
        } else {
            // getDimensionPixelSize converts the resource to whole pixels.
            spacing = context.getResources().getDimensionPixelSize(spaceRes);
        }

        this.bottom = spacing;
        this.top = this.bottom;
        this.right = this.top;
        this.left = this.right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When position is 0, every child gets the full inset on all sides, or only right spacing
        // when includeEdge is true.
        if (position == 0) {
            if (includeEdge) {
                outRect.set(0, 0, this.right, 0);
            } else {
                outRect.set(this.left, this.top, this.right, this.bottom);
            }
        } else if (position > 0 && position == parent.getChildAdapterPosition(view)) {
            if (includeEdge) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(this.left, top, this.left, bottom);
            }
        } else if (includeEdge) {
            outRect.set(0, 0, this.right, 0);
        } else {
            outRect.set(this.left, this.top, this.right, this.bottom);
        }
    }
}
