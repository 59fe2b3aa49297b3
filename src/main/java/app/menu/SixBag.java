/*
 * Holds six private strings, each with one named getter and setter and no conversion. For example,
 * getServiceType reads slot1 and getCommission reads slot6.
 */
package app.menu;

public class SixBag {

    private String slot1,slot2,slot3,slot4,slot5,slot6;

    public String getAmount() {
        return slot4;
    }

    public String getCommission() {
        return slot6;
    }

    /**
     * Discount (slot5) and commission (slot6) are stored independently; nothing derives either one
     * from the other or from the amount in slot4.
     */
    public String getDiscount() {
        return slot5;
    }

    public String getOpCode() {
        return slot3;
    }

    public String getService() {
        return slot2;
    }

    public String getServiceType() {
        return slot1;
    }

    public void setAmount(String slot4) {
        this.slot4 = slot4;
    }

    public void setCommission(String slot6) {
        this.slot6 = slot6;
    }

    public void setDiscount(String slot5) {
        this.slot5 = slot5;
    }

    public void setOpCode(String slot3) {
        this.slot3 = slot3;
    }

    public void setService(String slot2) {
        this.slot2 = slot2;
    }

    public void setServiceType(String slot1) {
        this.slot1 = slot1;
    }
}
