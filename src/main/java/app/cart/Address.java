/*
 * Plain record of one delivery address, all public string fields with no checks.
 */
package app.cart;

/**
 * A delivery address of the local address table. defaultAddress is "check" for the default
 * address; addressType is the kind of address, for example "Home".
 */
public class Address {

    public String id;
    public String firstName;
    public String lastName;
    public String contactNumber;
    public String address;
    public String city;
    public String country;
    public String defaultAddress;
    public String addressType;
    public String landmark;

    /**
     * Leaves every field null, to be filled field by field.
     */
    public Address() {
    }

    /**
     * The arguments do not follow field order: country comes before defaultAddress, and id and
     * city are the last two, so calls must match this order.
     */
    public Address(String firstName, String lastName, String contactNumber, String address, String country, String defaultAddress,
                   String addressType, String landmark, String id, String city) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.contactNumber = contactNumber;
        this.address = address;
        this.country = country;
        this.defaultAddress = defaultAddress;
        this.addressType = addressType;
        this.landmark = landmark;
        this.id = id;
        this.city = city;
    }
}
