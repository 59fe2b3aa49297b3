package callback;

/**
 * Callback of the check-box lists (operators, points, seats): position, name and the new state of
 * the row. Screens override either pair of names; the onItem... defaults pass the call on.
 */
public interface SelectionCallback {

    default void onItemSelected(int position, String name, boolean selected) {
        onSelected(position, name, selected);
    }

    default void onItemDeselected(int position, String name, boolean selected) {
        onDeselected(position, name, selected);
    }

    default void onSelected(int position, String name, boolean selected) {
    }

    default void onDeselected(int position, String name, boolean selected) {
    }
}
