/*
 * Holds seven private strings. Named setters each write one numbered field and named getters read
 * them back, with no validation in between.
 */
package app.menu;

public class SevenSlotBag {

    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7;

    public String getLogo() {
        return slot4;
    }


    public String getStatus() {
        return slot6;
    }

    public String getNumber() {
        return slot3;
    }

    public String getProvider() {
        return slot2;
    }

    public String getServiceType() {
        return slot5;
    }

    /**
     * setSlot1 and setId write the same field, so the last call wins.
     */
    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    /**
     * Writes the same field as setServiceType, which getServiceType then returns.
     */
    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    /**
     * setSlot7 and setNotes both write slot7.
     */
    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setId(String id) {
        this.slot1 = id;
    }

    public void setProvider(String provider) {
        this.slot2 = provider;
    }

    public void setNumber(String number) {
        this.slot3 = number;
    }

    public void setLogo(String logo) {
        this.slot4 = logo;
    }

    public void setServiceType(String serviceType) {
        this.slot5 = serviceType;
    }

    public void setStatus(String status) {
        this.slot6 = status;
    }

    public void setNotes(String notes) {
        this.slot7 = notes;
    }
}
