/*
 * Holds eleven strings with numbered setters for all of them. Most fields are readable through
 * both a numbered and a named getter. The named getters are plain aliases, so getDate returns the
 * same value as getSlot2 and getMemberId the same as getSlot7.
 */
package app.menu;

public class PairBundle {

    private String slot1,slot2,slot3,slot4, slot6, slot7,slot8, slot9,slot10, slot11;
    /**
     * Unlike the private fields above, slot5 has no access modifier. Other app.menu classes can
     * therefore change what getRemarks and getSlot5 return without calling setSlot5.
     */
    String slot5;

    public String getSlot7() {
        return slot7;
    }

    public String getSlot11() {
        return slot11;
    }

    public String getSlot8() {
        return slot8;
    }

    public String getSlot9() {
        return slot9;
    }


    public String getSlot5() {
        return slot5;
    }

    public String getSlot2() {
        return slot2;
    }

    public String getSlot10() {
        return slot10;
    }

    public String getSlot4() {
        return slot4;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot11(String slot11) {
        this.slot11 = slot11;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public void setSlot9(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public void setSlot10(String slot10) {
        this.slot10 = slot10;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    /**
     * Each named getter below reads one numbered field that is filled only through its numbered
     * setter. For example, a value passed to setSlot8 comes back from both getSlot8 and getAmount,
     * and one passed to setSlot10 from getStatus.
     */
    public String getDate() {
        return slot2;
    }

    public String getTransactionId() {
        return slot4;
    }

    public String getRemarks() {
        return slot5;
    }

    public String getMemberId() {
        return slot7;
    }

    public String getAmount() {
        return slot8;
    }

    public String getStock() {
        return slot9;
    }

    public String getStatus() {
        return slot10;
    }

    public String getParent() {
        return slot11;
    }
}
