/*
 * Reports a chosen city's id and name, together with a label and a placeholder string.
 */
package footerBar;

/**
 * Callback of the bus source and destination city lists.
 */
public interface CitySelectListener {

    void onCitySelected(String id, String name, String label, String placeholder);
}
