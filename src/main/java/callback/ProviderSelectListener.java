/*
 * Called once per choice with the six values as strings, in the parameter order.
 */
package callback;

/**
 * Callback of the service provider list: code, name, submenu, number pattern, number hint and logo
 * of the chosen provider.
 */
public interface ProviderSelectListener {

    void onProviderSelected(String code, String name, String submenu, String pattern, String hint, String logo);
}
