package app.menu;

/**
 * Only slot2 can be read back. The other five slots are write-only through this API and stay null
 * unless set.
 */
public class SmallBag {
    private String slot1,slot2,slot3,slot4,slot5,slot6;

    public String getSlot2() {
        return slot2;
    }
    public void setSlot2(String slot2) {
        this.slot2 = slot2;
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
    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }
    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }
}
