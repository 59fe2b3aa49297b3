/*
 * A pair of text values, a type and a description, each set and read back unchanged. Either one
 * stays null until it is set.
 */
package app.menu;

/**
 * One typed line of text, for example a term of the credit-limit terms in one language.
 */
public class CredentialInfo {

    private String type, description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
