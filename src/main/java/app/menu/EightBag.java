/*
 * Holds eight package-visible strings. They are filled through numbered or named setters and read
 * back by named getters, with no logic in between. Named and numbered setters overlap, so a getter
 * returns whatever the last write to its slot stored, whichever name was used.
 */
package app.menu;

public class EightBag {
    /**
     * These fields have no access modifier, so other app.menu classes can read or write them
     * directly. All start null.
     */
    String slot1, slot2, slot3, slot4,slot5, slot6, slot7, slot8;

    public String getServiceType() {
        return slot4;
    }

    public String getImage() {
        return slot7;
    }

    public String getOpCode() {
        return slot2;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    /**
     * Writes slot1, the same field setSlot1 writes, so the later of the two calls decides the
     * value.
     */
    public void setId(String id) {
        this.slot1 = id;
    }

    public void setOpCode(String opCode) {
        this.slot2 = opCode;
    }

    public String getProviderName() {
        return slot3;
    }

    /**
     * Writes slot3, which getProviderName returns, so text stored here comes back under that
     * getter's name. setSlot3 writes the same field.
     */
    public void setProviderHelptext(String providerHelptext) {
        this.slot3 = providerHelptext;
    }

    public void setServiceType(String serviceType) {
        this.slot4 = serviceType;
    }

    public String getAccountRegex() {
        return slot5;
    }

    public void setAccountRegex(String accountRegex) {
        this.slot5 = accountRegex;
    }

    public String getAccountPlaceholder() {
        return slot6;
    }

    public void setAccountPlaceholder(String accountPlaceholder) {
        this.slot6 = accountPlaceholder;
    }

    public void setImage(String image) {
        this.slot7 = image;
    }

    public void setStatus(String status) {
        this.slot8 = status;
    }
}
