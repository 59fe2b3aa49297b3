/*
 * Holds one row of seventeen strings, with no conversion or checks between setter and getter, so
 * balances, limits and amounts stay as the text given. Each setter's parameter name gives its
 * backing slot, for example setCreditLimit fills slot2 and getClosingLimit reads slot3.
 */
package app.menu;

/**
 * All seventeen slots have setters and can be read back; slot1 is read through getTransferId.
 */
public class SeventeenBag {

    /**
     * Each field starts null. Credit, debit and balance sit in separate fields (slot14, slot15 and
     * slot16), and nothing here derives the balance from the other two.
     */
    private String slot1,slot2,slot3,slot4, slot5, slot6, slot7,slot8, slot9,slot10, slot11,slot12, slot13, slot14, slot15,slot16,slot17;

    public void setMainBalance(String slot7) {
        this.slot7 = slot7;
    }

    public void setMemberId(String slot17) {
        this.slot17 = slot17;
    }

    public void setStatus(String slot9) {
        this.slot9 = slot9;
    }

    public void setStockNorms(String slot6) {
        this.slot6 = slot6;
    }

    /**
     * Fills slot10, which is separate from slot1 filled by setTransferId, so the transaction id
     * and the transfer id are independent values.
     */
    public void setTransactionId(String slot10) {
        this.slot10 = slot10;
    }

    public void setType(String slot13) {
        this.slot13 = slot13;
    }

    /**
     * Returns slot16. getMainBalance reads a different field, slot7, so the two balances can
     * differ.
     */
    public String getBalance() {
        return slot16;
    }

    public String getChargedLimit() {
        return slot4;
    }

    public String getCharges() {
        return slot5;
    }

    /**
     * The three limits are separate fields: slot2 holds the credit limit, slot3 the closing limit
     * and slot4 the charged limit.
     */
    public String getClosingLimit() {
        return slot3;
    }

    public String getCredit() {
        return slot14;
    }

    public String getCreditLimit() {
        return slot2;
    }

    public String getDate() {
        return slot12;
    }

    public String getDebit() {
        return slot15;
    }

    public String getRemarks() {
        return slot11;
    }

    public String getIncentive() {
        return slot8;
    }

    public String getMainBalance() {
        return slot7;
    }

    public String getMemberId() {
        return slot17;
    }

    public String getStockNorms() {
        return slot6;
    }

    public String getTransactionId() {
        return slot10;
    }

    public String getType() {
        return slot13;
    }

    public void setBalance(String slot16) {
        this.slot16 = slot16;
    }

    public void setChargedLimit(String slot4) {
        this.slot4 = slot4;
    }

    public void setCharges(String slot5) {
        this.slot5 = slot5;
    }

    public void setClosingLimit(String slot3) {
        this.slot3 = slot3;
    }

    public void setCredit(String slot14) {
        this.slot14 = slot14;
    }

    public void setCreditLimit(String slot2) {
        this.slot2 = slot2;
    }

    public void setDate(String slot12) {
        this.slot12 = slot12;
    }

    public void setDebit(String slot15) {
        this.slot15 = slot15;
    }

    public void setRemarks(String slot11) {
        this.slot11 = slot11;
    }

    public void setTransferId(String slot1) {
        this.slot1 = slot1;
    }

    public void setIncentive(String slot8) {
        this.slot8 = slot8;
    }

    public String getTransferId() {
        return slot1;
    }

    public String getStatus() {
        return slot9;
    }
}
