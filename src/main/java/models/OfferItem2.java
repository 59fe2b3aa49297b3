package models;

/**
 * A recharge plan or offer row of the browse-plans screens. The plan's name is its category (its tab),
 * its value is its amount, and the seven slots are the plan columns BrowsePlansFragment copies from one
 * plan row to another: amount, description, short description, location, talktime, validity, tags.
 */
public class OfferItem2 {

    private String amount, code, description, shortDescription, location, name, tags, talktime, validity;

    public String getAmount() {
        return amount;
    }

    public String getRate() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategory() {
        return name;
    }

    public void setCategory(String category) {
        this.name = category;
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

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getPlan() {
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

    public void setValue(String value) {
        this.amount = value;
    }

    public String getSlot1() {
        return amount;
    }

    public void setSlot1(String slot1) {
        this.amount = slot1;
    }

    public String getSlot2() {
        return description;
    }

    public void setSlot2(String slot2) {
        this.description = slot2;
    }

    public String getSlot3() {
        return shortDescription;
    }

    public void setSlot3(String slot3) {
        this.shortDescription = slot3;
    }

    public String getSlot4() {
        return location;
    }

    public void setSlot4(String slot4) {
        this.location = slot4;
    }

    public String getSlot5() {
        return talktime;
    }

    public void setSlot5(String slot5) {
        this.talktime = slot5;
    }

    public String getSlot6() {
        return validity;
    }

    public void setSlot6(String slot6) {
        this.validity = slot6;
    }

    public String getSlot7() {
        return tags;
    }

    public void setSlot7(String slot7) {
        this.tags = slot7;
    }

    public CharSequence getTitle() {
        return name;
    }
}
