/*
 * Carries eight private strings through named accessors, each mapped to one numbered field.
 * Nothing is converted, so amounts and limits stay as the text given.
 */
package app.menu;

public class EightSlotBag {

    /**
     * All start null. slot1 is reachable only through setId, and slot8 only through setSlot8 and
     * getSlot8.
     */
    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8;

    public String getSlot8() {
        return slot8;
    }


    public String getVstatus() {
        return slot6;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public void setId(String slot1) {
        this.slot1 = slot1;
    }

    /**
     * setMaxAmount writes slot3 and setMaximum writes slot5. These are separate fields, read back
     * by getMaxAmount and getMaximum respectively.
     */
    public void setMaxAmount(String slot3) {
        this.slot3 = slot3;
    }

    public void setMaximum(String slot5) {
        this.slot5 = slot5;
    }

    public void setMinAmount(String slot2) {
        this.slot2 = slot2;
    }

    public void setTxnType(String slot4) {
        this.slot4 = slot4;
    }

    public void setCharges(String slot7) {
        this.slot7 = slot7;
    }

    public void setVstatus(String slot6) {
        this.slot6 = slot6;
    }

    public String getMinAmount() {
        return slot2;
    }

    public String getMaxAmount() {
        return slot3;
    }

    public String getTxnType() {
        return slot4;
    }

    public String getMaximum() {
        return slot5;
    }

    public String getCharges() {
        return slot7;
    }
}
