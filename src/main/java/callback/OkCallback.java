/*
 * onOk is the only abstract method, so a lambda implements it and still serves wherever a Runnable
 * is expected.
 */
package callback;

/**
 * OK-button callback of the ProgressDialogHelper message dialog. The dialog calls run(), which
 * calls onOk(); a lambda takes the place of run().
 */
public interface OkCallback extends Runnable {

    @Override
    default void run() {
        onOk();
    }

    void onOk();
}
