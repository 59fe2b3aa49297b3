/*
 * Holds eleven private strings, each with one named getter and setter and no logic between them.
 * Each setter's parameter is named after the slot it fills, which gives the mapping, for example
 * getUserId reads slot1 and getTxnAmount reads slot11.
 */
package app.menu;

public class ElevenBag {

    /**
     * Every field starts null until its setter runs. getAmount, getMargin and getTxnAmount read
     * separate text fields, and nothing here computes one from another.
     */
    private String slot1,slot2,slot3,slot4, slot5, slot6, slot7,slot8, slot9,slot10, slot11;

    public String getAccount() {
        return slot5;
    }

    public String getAmount() {
        return slot6;
    }

    public String getCrDr() {
        return slot7;
    }

    public String getDate() {
        return slot9;
    }

    public String getMargin() {
        return slot8;
    }

    public String getProvider() {
        return slot4;
    }

    public String getProviderKey() {
        return slot10;
    }

    public String getServiceType() {
        return slot3;
    }

    public String getTxnAmount() {
        return slot11;
    }

    public String getTxnId() {
        return slot2;
    }

    public String getUserId() {
        return slot1;
    }

    public void setAccount(String slot5) {
        this.slot5 = slot5;
    }

    public void setAmount(String slot6) {
        this.slot6 = slot6;
    }

    public void setCrDr(String slot7) {
        this.slot7 = slot7;
    }

    /**
     * Stores the date string exactly as given; no format is checked or parsed.
     */
    public void setDate(String slot9) {
        this.slot9 = slot9;
    }

    public void setMargin(String slot8) {
        this.slot8 = slot8;
    }

    public void setProvider(String slot4) {
        this.slot4 = slot4;
    }

    public void setProviderKey(String slot10) {
        this.slot10 = slot10;
    }

    public void setServiceType(String slot3) {
        this.slot3 = slot3;
    }

    public void setTxnAmount(String slot11) {
        this.slot11 = slot11;
    }

    public void setTxnId(String slot2) {
        this.slot2 = slot2;
    }

    public void setUserId(String slot1) {
        this.slot1 = slot1;
    }
}
