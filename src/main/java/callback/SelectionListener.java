/*
 * Each call names the row position and the user id that changed.
 */
package callback;

/**
 * Callback of the bulk margin user list: a user is added to or removed from the selection.
 */
public interface SelectionListener {

    void onUserAdded(int position, String userId);

    void onUserRemoved(int position, String userId);
}
