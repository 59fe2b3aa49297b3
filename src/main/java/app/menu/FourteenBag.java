/*
 * Holds fourteen private strings behind named accessors. Most map one-to-one to a numbered field,
 * but slot1 and slot11 are each reachable under several names. Because those names share storage,
 * writing through one overwrites what all the others return, so callers should use one meaning per
 * slot.
 */
package app.menu;

public class FourteenBag {
    /**
     * All start null. slot6 is read and written only through its numbered accessors.
     */
    private String slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8,slot9,slot10,slot11,slot12,slot13,slot14;

    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public String getBalance() {
        return slot12;
    }

    public String getDate() {
        return slot4;
    }

    public String getMobile() {
        return slot3;
    }

    public String getName() {
        return slot2;
    }



    public String getOutstanding() {
        return slot7;
    }

    public String getSlot11() {
        return slot11;
    }

    public String getReturnAmount() {
        return slot10;
    }

    public String getReversalAmount() {
        return slot8;
    }

    public String getRoleName() {
        return slot5;
    }

    public String getSalesAmount() {
        return slot14;
    }

    public String getStock() {
        return slot9;
    }

    public String getSlot6() {
        return slot6;
    }

    public String getSlot1() {
        return slot1;
    }

    public void setBalance(String slot12) {
        this.slot12 = slot12;
    }

    public void setDate(String slot4) {
        this.slot4 = slot4;
    }

    public void setMobile(String slot3) {
        this.slot3 = slot3;
    }

    public void setName(String slot2) {
        this.slot2 = slot2;
    }

    public void setSlot13(String slot13) {
        this.slot13 = slot13;
    }

    public void setOutstanding(String slot7) {
        this.slot7 = slot7;
    }

    public void setSlot11(String slot11) {
        this.slot11 = slot11;
    }

    public void setReturnAmount(String slot10) {
        this.slot10 = slot10;
    }

    public void setReversalAmount(String slot8) {
        this.slot8 = slot8;
    }

    public void setRoleName(String slot5) {
        this.slot5 = slot5;
    }

    public void setSalesAmount(String slot14) {
        this.slot14 = slot14;
    }

    public void setStock(String slot9) {
        this.slot9 = slot9;
    }

    public void setSlot6(String slot6) {
        this.slot6 = slot6;
    }

    /**
     * getUserId, getNumber and getSlot1 all return slot1, which setSlot1, setUserId and setAccount
     * all write. For example, setUserId("u1") followed by setAccount("a9") leaves all three
     * getters returning "a9".
     */
    public String getUserId() {
        return slot1;
    }

    public String getNumber() {
        return slot1;
    }

    public void setUserId(String userId) {
        this.slot1 = userId;
    }

    public void setAccount(String account) {
        this.slot1 = account;
    }

    /**
     * getTopup, getTopupAmount and getSlot11 return slot11, written by setSlot11, setPayment and
     * setTopupAmount. A payment and a top-up amount therefore cannot both be held in one instance.
     */
    public String getTopup() {
        return slot11;
    }

    public String getTopupAmount() {
        return slot11;
    }

    public void setPayment(String payment) {
        this.slot11 = payment;
    }

    public void setTopupAmount(String topupAmount) {
        this.slot11 = topupAmount;
    }
}
