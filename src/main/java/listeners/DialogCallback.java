package listeners;

/**
 * Callback of a MessageDialog button, with no arguments. Screens override the one method name
 * they use; the dialog calls run(), which calls each of the names in turn, so whichever one is
 * overridden runs. A lambda given to a dialog setter takes the place of run() itself.
 */
public interface DialogCallback extends Runnable {

    @Override
    default void run() {
        onConfirm();
        onClick();
        onButtonClick();
        onOk();
        onAction();
        onOkClicked();
        onOkClick();
        onPositiveClick();
        onPositive();
        onDismiss();
        onClose();
    }

    default void onConfirm() {
    }

    default void onClick() {
    }

    default void onButtonClick() {
    }

    default void onOk() {
    }

    default void onAction() {
    }

    default void onOkClicked() {
    }

    default void onOkClick() {
    }

    default void onPositiveClick() {
    }

    default void onPositive() {
    }

    default void onDismiss() {
    }

    default void onClose() {
    }
}
