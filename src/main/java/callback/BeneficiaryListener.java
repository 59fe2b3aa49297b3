package callback;

import models.OfferItem;

/**
 * Row callback from a list adapter to its screen. It has three kinds of call: with an item
 * (position, text, item), with one more text (position, text, text) and with four texts. Each
 * screen overrides one name of each kind under its own name; the adapter calls the first name of
 * the kind, and each default passes the call on to the next name of that kind, so the screen's
 * own method runs.
 */
public interface BeneficiaryListener {

    default void onTransferClick(int position, String text, OfferItem item) {
        onItemClick(position, text, item);
    }

    default void onItemClick(int position, String text, OfferItem item) {
        onTransfer(position, text, item);
    }

    default void onTransfer(int position, String text, OfferItem item) {
        onOfferSelected(position, text, item);
    }

    default void onOfferSelected(int position, String text, OfferItem item) {
        onSuccess(position, text, item);
    }

    default void onSuccess(int position, String text, OfferItem item) {
        onOfferAction(position, text, item);
    }

    default void onOfferAction(int position, String text, OfferItem item) {
    }

    default void onSelected(int position, String first, String second) {
        onItemSelected(position, first, second);
    }

    default void onItemSelected(int position, String first, String second) {
        onDeleteClick(position, first, second);
    }

    default void onDeleteClick(int position, String first, String second) {
        onRemove(position, first, second);
    }

    default void onRemove(int position, String first, String second) {
        onError(position, first, second);
    }

    default void onError(int position, String first, String second) {
        onOfferText(position, first, second);
    }

    default void onOfferText(int position, String first, String second) {
        onTypeSelected(position, first, second);
    }

    default void onTypeSelected(int position, String first, String second) {
    }

    default void onQuantityChanged(int position, String first, String second, String third, String fourth) {
        onItemChanged(position, first, second, third, fourth);
    }

    default void onItemChanged(int position, String first, String second, String third, String fourth) {
        onMarginUpdated(position, first, second, third, fourth);
    }

    default void onMarginUpdated(int position, String first, String second, String third, String fourth) {
        onStatusChange(position, first, second, third, fourth);
    }

    default void onStatusChange(int position, String first, String second, String third, String fourth) {
        onBeneficiarySelected(position, first, second, third, fourth);
    }

    default void onBeneficiarySelected(int position, String first, String second, String third, String fourth) {
        onItemDetails(position, first, second, third, fourth);
    }

    default void onItemDetails(int position, String first, String second, String third, String fourth) {
        onResult(position, first, second, third, fourth);
    }

    default void onResult(int position, String first, String second, String third, String fourth) {
        onGroupAction(position, first, second, third, fourth);
    }

    default void onGroupAction(int position, String first, String second, String third, String fourth) {
        onTransferClick(position, first, second, third, fourth);
    }

    default void onTransferClick(int position, String first, String second, String third, String fourth) {
        onOfferDetails(position, first, second, third, fourth);
    }

    default void onOfferDetails(int position, String first, String second, String third, String fourth) {
    }
}
