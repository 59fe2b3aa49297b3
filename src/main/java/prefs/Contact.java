/*
 * Immutable pair of a contact's name and number, both fixed when it is built.
 */
package prefs;

/**
 * A phone-book contact: display name and number.
 */
public class Contact {

    /**
     * Both values are stored as given; neither is checked or trimmed.
     */
    private String name, number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
