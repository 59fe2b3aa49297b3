/*
 * Both methods must be implemented; the four-text call passes name before image, while the
 * five-text call passes image before name.
 */
package callback;

/**
 * Callback of the operator lists: code, name, image and category of the chosen operator, or with
 * five texts (code, service, image, name, category) where the list also has a service code.
 */
public interface ItemSelectListener {

    void onItemSelected(String code, String name, String image, String category);

    void onOperatorSelected(String code, String service, String image, String name, String category);
}
