/*
 * Both methods carry the row's new state; an implementation must provide both.
 */
package callback;

/**
 * Callback of the check-box lists (operators, points, seats): position, name and the new state of
 * the row.
 */
public interface SelectionCallback {

    void onSelected(int position, String name, boolean selected);

    void onDeselected(int position, String name, boolean selected);
}
