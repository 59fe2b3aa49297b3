/*
 * Holds seven package-visible strings, each with one named getter and setter. The setter parameter
 * names show which slot backs each property, for example getTxnId reads slot1 and getAmount reads
 * slot7.
 */
package app.menu;

public class SevenBag {
    String slot1, slot2, slot3, slot4,slot5, slot6, slot7;

    /**
     * Leaves all seven fields null until the setters run.
     */
    public SevenBag(){

    }

    public String getAccount() {
        return slot5;
    }

    public String getAmount() {
        return slot7;
    }

    public String getCategory() {
        return slot6;
    }

    public String getOpid() {
        return slot4;
    }

    public String getServiceType() {
        return slot3;
    }

    public String getStatus() {
        return slot2;
    }

    public String getTxnId() {
        return slot1;
    }

    public void setAccount(String slot5) {
        this.slot5 = slot5;
    }

    public void setAmount(String slot7) {
        this.slot7 = slot7;
    }

    public void setCategory(String slot6) {
        this.slot6 = slot6;
    }

    public void setOpid(String slot4) {
        this.slot4 = slot4;
    }

    public void setServiceType(String slot3) {
        this.slot3 = slot3;
    }

    public void setStatus(String slot2) {
        this.slot2 = slot2;
    }

    public void setTxnId(String slot1) {
        this.slot1 = slot1;
    }
}
