/*
 * Fixes the drag and swipe flags once, so every list that uses it behaves alike; subclasses supply
 * only onSwiped.
 */
package callback;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete for a list: a row can be swiped away left or right, rows cannot be dragged.
 * The screen says in onSwiped what a swiped row removes.
 */
public abstract class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public SwipeCallback(Context context) {
        // Zero drag flags with LEFT | RIGHT swipe flags.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    /**
     * Returning false refuses every move, in line with the zero drag flags.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }
}
