/*
 * Every method has an empty default body. An implementation overrides only the calls its adapter
 * makes, and any other call does nothing.
 */
package callback;

import models.OfferItem;

/**
 * Row callback from a list adapter to its screen. It has three kinds of call: with an item
 * (position, text, item), with one more text (position, text, text) and with four texts. A screen
 * overrides the kinds its adapter calls.
 */
public interface BeneficiaryListener {

    default void onItemClick(int position, String text, OfferItem item) {
    }

    default void onItemSelected(int position, String first, String second) {
    }

    default void onItemChanged(int position, String first, String second, String third, String fourth) {
    }
}
