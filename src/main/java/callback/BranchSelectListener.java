/*
 * Each caller sets the texts' meaning; AEPSActivity's bank list sends id, name, IFSC, branch name,
 * address.
 */
package callback;

/**
 * Callback of a pick list (bank branch, member, customer, shortcut) with five texts.
 */
public interface BranchSelectListener {

    void onBranchSelected(String first, String second, String third, String fourth, String fifth);
}
