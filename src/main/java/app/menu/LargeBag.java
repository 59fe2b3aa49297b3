/*
 * Holds thirty-six package-visible strings, with a numbered setter for every slot and numbered
 * getters for most. Named aliases sit over slots nine through fifteen. The aliases add no storage:
 * several setters write the same field and several getters read it, so an instance keeps one value
 * per slot whichever name was used. For example, calling setOperatorCode and then setPlanCode
 * leaves only the plan code, which getProviderId also returns.
 */
package app.menu;

public class LargeBag {
    /**
     * These fields have no access modifier, so other app.menu classes can read or write them
     * without the accessors. slot9 is read back only through getImageUrl, which returns what
     * setSlot9 or setImageSrc stored.
     */
    String slot1, slot2, slot3, slot4, slot5, slot6,slot7,slot8,slot9,slot10,slot11,slot12,slot13,slot14,slot15,slot16,slot17,slot18,slot19,slot20,slot21,slot22,slot23,slot24,slot25,slot26,slot27,slot28,slot29,slot30,slot31,slot32,slot33,slot34,slot35,slot36;

    /**
     * Sets nothing, so every slot stays null until a setter runs.
     */
    public LargeBag(){

    }

    public String getSlot15() {
        return slot15;
    }

    public String getSlot7() {
        return slot7;
    }

    public String getSlot10() {
        return slot10;
    }

    public String getSlot12() {
        return slot12;
    }

    public String getSlot8() {
        return slot8;
    }

    public String getSlot36() {
        return slot36;
    }

    public String getSlot1() {
        return slot1;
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

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    public void setSlot14(String slot14) {
        this.slot14 = slot14;
    }

    public void setSlot11(String slot11) {
        this.slot11 = slot11;
    }

    public void setSlot9(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot13(String slot13) {
        this.slot13 = slot13;
    }

    public void setSlot18(String slot18) {
        this.slot18 = slot18;
    }

    public void setSlot27(String slot27) {
        this.slot27 = slot27;
    }

    public void setSlot19(String slot19) {
        this.slot19 = slot19;
    }

    public void setSlot28(String slot28) {
        this.slot28 = slot28;
    }

    public void setSlot20(String slot20) {
        this.slot20 = slot20;
    }

    public void setSlot29(String slot29) {
        this.slot29 = slot29;
    }

    public void setSlot21(String slot21) {
        this.slot21 = slot21;
    }

    public void setSlot30(String slot30) {
        this.slot30 = slot30;
    }

    public void setSlot22(String slot22) {
        this.slot22 = slot22;
    }

    public void setSlot31(String slot31) {
        this.slot31 = slot31;
    }

    public void setSlot23(String slot23) {
        this.slot23 = slot23;
    }

    public String getSlot5() {
        return slot5;
    }

    public void setSlot32(String slot32) {
        this.slot32 = slot32;
    }

    public String getSlot4() {
        return slot4;
    }

    public void setSlot24(String slot24) {
        this.slot24 = slot24;
    }

    public String getSlot3() {
        return slot3;
    }

    public void setSlot33(String slot33) {
        this.slot33 = slot33;
    }

    public String getSlot14() {
        return slot14;
    }

    public void setSlot25(String slot25) {
        this.slot25 = slot25;
    }

    public void setSlot34(String slot34) {
        this.slot34 = slot34;
    }

    public String getSlot13() {
        return slot13;
    }

    public void setSlot26(String slot26) {
        this.slot26 = slot26;
    }

    public String getSlot18() {
        return slot18;
    }

    public void setSlot35(String slot35) {
        this.slot35 = slot35;
    }

    public String getSlot27() {
        return slot27;
    }

    public void setSlot16(String slot16) {
        this.slot16 = slot16;
    }

    public String getSlot19() {
        return slot19;
    }

    public void setSlot17(String slot17) {
        this.slot17 = slot17;
    }

    public String getSlot28() {
        return slot28;
    }

    public void setSlot15(String slot15) {
        this.slot15 = slot15;
    }

    public String getSlot20() {
        return slot20;
    }

    public void setSlot7(String slot7) {
        this.slot7 = slot7;
    }

    public String getSlot29() {
        return slot29;
    }

    public void setSlot10(String slot10) {
        this.slot10 = slot10;
    }

    public String getSlot21() {
        return slot21;
    }

    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }

    public String getSlot30() {
        return slot30;
    }

    public void setSlot12(String slot12) {
        this.slot12 = slot12;
    }

    public String getSlot22() {
        return slot22;
    }

    public void setSlot8(String slot8) {
        this.slot8 = slot8;
    }

    public String getSlot31() {
        return slot31;
    }

    public void setSlot36(String slot36) {
        this.slot36 = slot36;
    }

    public String getSlot23() {
        return slot23;
    }

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public String getSlot32() {
        return slot32;
    }

    public String getSlot24() {
        return slot24;
    }

    public String getSlot33() {
        return slot33;
    }

    public String getSlot25() {
        return slot25;
    }

    public String getSlot34() {
        return slot34;
    }

    public String getSlot26() {
        return slot26;
    }

    public String getSlot35() {
        return slot35;
    }

    public String getSlot16() {
        return slot16;
    }

    public String getSlot17() {
        return slot17;
    }

    public String getImageUrl() {
        return slot9;
    }

    public void setImageSrc(String imageSrc) {
        this.slot9 = imageSrc;
    }

    /**
     * getProviderId, getPlanCode and getSlot10 all return slot10, written by setSlot10,
     * setOperatorId, setOperatorCode and setPlanCode. For example, setOperatorId("7") followed by
     * setPlanCode("P1") makes all three getters return "P1".
     */
    public String getProviderId() {
        return slot10;
    }

    public String getPlanCode() {
        return slot10;
    }

    public void setOperatorId(String operatorId) {
        this.slot10 = operatorId;
    }

    public void setOperatorCode(String operatorCode) {
        this.slot10 = operatorCode;
    }

    public void setPlanCode(String planCode) {
        this.slot10 = planCode;
    }

    /**
     * Writes slot11, the same field setSlot11 fills.
     */
    public void setSelected(String selected) {
        this.slot11 = selected;
    }

    /**
     * getProviderName, getPlanName and getSlot12 all return slot12, which setOperatorName,
     * setPlanName and setSlot12 overwrite in turn.
     */
    public String getProviderName() {
        return slot12;
    }

    public String getPlanName() {
        return slot12;
    }

    public void setOperatorName(String operatorName) {
        this.slot12 = operatorName;
    }

    public void setPlanName(String planName) {
        this.slot12 = planName;
    }

    /**
     * getDetails, getPlanDetail and getSlot13 read slot13, as stored by setDescription or
     * setSlot13.
     */
    public String getDetails() {
        return slot13;
    }

    public String getPlanDetail() {
        return slot13;
    }

    public void setDescription(String description) {
        this.slot13 = description;
    }

    /**
     * getAmount and getSlot14 read the same field, which setAmount and setSlot14 both write. The
     * amount is kept as text and is never parsed here.
     */
    public String getAmount() {
        return slot14;
    }

    public void setAmount(String amount) {
        this.slot14 = amount;
    }

    /**
     * Returns slot15 as stored by setSlot15; no named setter fills it.
     */
    public String getProviderType() {
        return slot15;
    }
}
