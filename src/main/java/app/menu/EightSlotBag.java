package app.menu;

/**
 * slot1 can be set but has no getter. The other seven slots can be both read and written, and all
 * start as null.
 */
public class EightSlotBag {

    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8;

    public String getSlot8() {
        return slot8;
    }

    public String getSlot3() {
        return slot3;
    }

    public String getSlot5() {
        return slot5;
    }

    public String getSlot2() {
        return slot2;
    }

    public String getSlot4() {
        return slot4;
    }


    public String getSlot7() {
        return slot7;
    }

    public String getSlot6() {
        return slot6;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot6(String slot6) {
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
