package callback;

/**
 * OK-button callback of the ProgressDialogHelper message dialog. Screens override one of the
 * names; the dialog calls run(), which calls each name in turn. A lambda takes the place of run().
 */
public interface OkCallback extends Runnable {

    @Override
    default void run() {
        onOk();
        onConfirm();
        onClick();
    }

    default void onOk() {
    }

    default void onConfirm() {
    }

    default void onClick() {
    }
}
