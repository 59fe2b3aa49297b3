/*
 * Holds ten private strings, each with one named getter and setter mapped to a single numbered
 * field, with no parsing or checks between them.
 */
package app.menu;

public class TenBag {

    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8,slot9,slot10;

    public String getBilling() {
        return slot6;
    }

    public String getMargin() {
        return slot9;
    }

    public String getType() {
        return slot10;
    }

    /**
     * The minimum and maximum are separate text fields (slot4 and slot5). Nothing here checks
     * their order or that they are numeric, so a minimum above the maximum is stored as given.
     */
    public String getMaxAmountUser() {
        return slot5;
    }

    public String getMinAmountUser() {
        return slot4;
    }

    public String getProviderKey() {
        return slot3;
    }

    public String getServiceProvider() {
        return slot2;
    }

    public String getServiceType() {
        return slot1;
    }

    /**
     * getMarginType reads slot7 and getMargin reads slot9, two separate fields. The margin text is
     * returned as given whatever the type says.
     */
    public String getMarginType() {
        return slot7;
    }

    public String getVariableId() {
        return slot8;
    }

    public void setBilling(String slot6) {
        this.slot6 = slot6;
    }

    public void setMargin(String slot9) {
        this.slot9 = slot9;
    }

    public void setType(String slot10) {
        this.slot10 = slot10;
    }

    public void setMaxAmountUser(String slot5) {
        this.slot5 = slot5;
    }

    public void setMinAmountUser(String slot4) {
        this.slot4 = slot4;
    }

    public void setProviderKey(String slot3) {
        this.slot3 = slot3;
    }

    public void setServiceProvider(String slot2) {
        this.slot2 = slot2;
    }

    public void setServiceType(String slot1) {
        this.slot1 = slot1;
    }

    public void setMarginType(String slot7) {
        this.slot7 = slot7;
    }

    public void setVariableId(String slot8) {
        this.slot8 = slot8;
    }
}
