/*
 * Has a single method, called with the Address the user picked.
 */
package callback;

import app.cart.Address;

/**
 * Callback of the delivery address list.
 */
public interface AddressSelectionListener {

    void onAddressSelected(Address address);
}
