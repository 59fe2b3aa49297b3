package app.menu;

/**
 * A plain holder in which each of the ten slots has a getter and a setter. Unset slots read as
 * null.
 */
public class TenBag {

    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8,slot9,slot10;

    public String getSlot6() {
        return slot6;
    }

    public String getSlot9() {
        return slot9;
    }

    public String getSlot10() {
        return slot10;
    }

    public String getSlot5() {
        return slot5;
    }

    public String getSlot4() {
        return slot4;
    }

    public String getSlot3() {
        return slot3;
    }

    public String getSlot2() {
        return slot2;
    }

    public String getSlot1() {
        return slot1;
    }

    public String getSlot7() {
        return slot7;
    }

    public String getSlot8() {
        return slot8;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public void setSlot9(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot10(String slot10) {
        this.slot10 = slot10;
    }

    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }

    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public String getServiceType() {
        return slot1;
    }

    public void setServiceType(String serviceType) {
        this.slot1 = serviceType;
    }

    public void setServiceProvider(String serviceProvider) {
        this.slot2 = serviceProvider;
    }

    public void setProviderKey(String providerKey) {
        this.slot3 = providerKey;
    }

    public void setMinAmountUser(String minAmountUser) {
        this.slot4 = minAmountUser;
    }

    public void setMaxAmountUser(String maxAmountUser) {
        this.slot5 = maxAmountUser;
    }

    public void setBilling(String billing) {
        this.slot6 = billing;
    }

    public void setMarginType(String marginType) {
        this.slot7 = marginType;
    }

    public void setVariableId(String variableId) {
        this.slot8 = variableId;
    }

    public void setMargin(String margin) {
        this.slot9 = margin;
    }

    public void setType(String type) {
        this.slot10 = type;
    }
}
