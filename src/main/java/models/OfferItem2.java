/*
 * Holds one recharge plan as strings, each set on its own and read back unchanged; nothing is
 * parsed, so amount and validity stay text. talktime is read through getTalkTime and written
 * through setTalktime.
 */
package models;

/**
 * A recharge plan or offer row of the browse-plans screens. The plan's name is its category (its tab);
 * BrowsePlansFragment copies the plan columns from one plan row to another: amount, description,
 * short description, location, talktime, validity, tags.
 */
public class OfferItem2 {

    /**
     * All nine values may be null until set; code has no setter in this class.
     */
    private String amount, code, description, shortDescription, location, name, tags, talktime, validity;

    /**
     * Amount is text, so callers convert it before any arithmetic or sorting by value.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Rows with equal name strings belong to the same tab; this class does no comparison itself.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns the talktime field despite the different capitalisation of the name.
     */
    public String getTalkTime() {
        return talktime;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
