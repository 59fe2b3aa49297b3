package callback;

/**
 * Callback of a pick list (bank branch, member, customer, shortcut) with five texts. Each screen
 * overrides one of the names; the adapter calls its own name, and each default passes the call
 * on to the next name, so the screen's method runs.
 */
public interface BranchSelectListener {

    default void onSelected(String first, String second, String third, String fourth, String fifth) {
        onBranchSelected(first, second, third, fourth, fifth);
    }

    default void onBranchSelected(String first, String second, String third, String fourth, String fifth) {
        onItemSelected(first, second, third, fourth, fifth);
    }

    default void onItemSelected(String first, String second, String third, String fourth, String fifth) {
        onSelect(first, second, third, fourth, fifth);
    }

    default void onSelect(String first, String second, String third, String fourth, String fifth) {
        onBankSelected(first, second, third, fourth, fifth);
    }

    default void onBankSelected(String first, String second, String third, String fourth, String fifth) {
    }
}
