/*
 * Lets a callback go wherever a Runnable is expected, while implementers write only onConfirm.
 */
package listeners;

/**
 * Callback of a MessageDialog button, with no arguments. The dialog calls run(), which calls
 * onConfirm(); a lambda given to a dialog setter takes the place of run() itself.
 */
public interface DialogCallback extends Runnable {

    @Override
    default void run() {
        onConfirm();
    }

    void onConfirm();
}
