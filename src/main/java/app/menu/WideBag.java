/*
 * Holds forty package-visible strings for one record. They are read and written mostly through
 * named accessors that each map to one numbered field, plus numbered getters for some slots. The
 * second constructor fills only slot16 through slot40, by position, leaving slot1 through slot15
 * null until setters such as setCategory or setImageUrl run. Setter and getter names often differ
 * for the same field, so the mapping is by slot, not by name.
 */
package app.menu;

public class WideBag {


    /**
     * These fields have no access modifier, so other app.menu classes can read or write them
     * directly, bypassing the accessors.
     */
    String slot1, slot2, slot3, slot4, slot5, slot6,slot7,slot8,slot9,slot10,slot11,slot12,slot13,slot14,slot15,slot16,slot17,slot18,slot19 , slot20,slot21,slot22,slot23,slot24,slot25,slot26,slot27,slot28,slot29,slot30,slot31,slot32,slot33,slot34,slot35,slot36,slot37,slot38,slot39,slot40;

    /**
     * Leaves all forty fields null, so every value must come from setters.
     */
    public WideBag(){
    }
    /**
     * The twenty-five parameters map in order to slot16 through slot40. Since each is a String, a
     * shifted argument lands in the wrong slot with no compile error. For example, passing the
     * account first would put it in slot16, which getId returns.
     */
    public WideBag(String slot16, String slot17, String slot18, String slot19, String slot20, String slot21, String slot22, String slot23, String slot24, String slot25, String slot26, String slot27, String slot28, String slot29, String slot30, String slot31, String slot32, String slot33, String slot34, String slot35, String slot36, String slot37, String slot38, String slot39, String slot40) {
        this.slot16 = slot16;
        this.slot17 = slot17;
        this.slot18 = slot18;
        this.slot19 = slot19;
        this.slot20 = slot20;
        this.slot21 = slot21;
        this.slot22 = slot22;
        this.slot23 = slot23;
        this.slot24 = slot24;
        this.slot25 = slot25;
        this.slot26 = slot26;
        this.slot27 = slot27;
        this.slot28 = slot28;
        this.slot29 = slot29;
        this.slot30 = slot30;
        this.slot31 = slot31;
        this.slot32 = slot32;
        this.slot33 = slot33;
        this.slot34 = slot34;
        this.slot35 = slot35;
        this.slot36 = slot36;
        this.slot37 = slot37;
        this.slot38 = slot38;
        this.slot39 = slot39;
        this.slot40 = slot40;
    }




    /**
     * Reads slot21, filled by setServiceType or by the constructor's sixth argument.
     */
    public String getServiceType() {
        return slot21;
    }

    /**
     * The numbered getters read slots that have no setter in this class, so they hold what the
     * matching constructor argument supplied. slot38 is the twenty-third argument and slot37 the
     * twenty-second.
     */
    public String getSlot38() {
        return slot38;
    }

    public String getSlot37() {
        return slot37;
    }

    /**
     * slot40 is the constructor's last argument, the twenty-fifth.
     */
    public String getSlot40() {
        return slot40;
    }

    public String getSlot19() {
        return slot19;
    }

    public String getCategory() {
        return slot1;
    }
    /**
     * Returns slot31, filled by setErrorCode or by the constructor's sixteenth argument.
     */
    public String getErrorCode() {
        return slot31;
    }

    /**
     * slot17 comes from the constructor's second argument; no setter fills it.
     */
    public String getSlot17() {
        return slot17;
    }

    public String getSlot20() {
        return slot20;
    }

    public String getImageUrl() {
        return slot15;
    }

    public String getSlot36() {
        return slot36;
    }

    public String getSlot34() {
        return slot34;
    }

    public String getSlot28() {
        return slot28;
    }

    public String getAccountName() {
        return slot14;
    }

    public String getSlot32() {
        return slot32;
    }

    public String getSlot27() {
        return slot27;
    }

    public String getSlot33() {
        return slot33;
    }

    public void setCategory(String category) {
        this.slot1 = category;
    }

    public String getServiceName() {
        return slot2;
    }

    public void setService(String service) {
        this.slot2 = service;
    }

    public String getDescription() {
        return slot3;
    }

    public void setDescription(String description) {
        this.slot3 = description;
    }

    public String getUserId() {
        return slot4;
    }

    /**
     * Writes slot4, which getUserId reads back.
     */
    public void setUserid(String userid) {
        this.slot4 = userid;
    }

    public String getUserName() {
        return slot5;
    }

    public void setUserName(String userName) {
        this.slot5 = userName;
    }

    public String getOptional3() {
        return slot6;
    }

    public void setOptional3(String optional3) {
        this.slot6 = optional3;
    }

    public String getCrDr() {
        return slot7;
    }

    public void setCrDr(String crDr) {
        this.slot7 = crDr;
    }

    public String getOptional1() {
        return slot8;
    }

    public void setOptional1(String optional1) {
        this.slot8 = optional1;
    }

    public void setOptional2(String optional2) {
        this.slot9 = optional2;
    }

    public void setRefundTxnId(String refundTxnId) {
        this.slot10 = refundTxnId;
    }

    public void setDiscount(String discount) {
        this.slot11 = discount;
    }

    public void setCommission(String commission) {
        this.slot12 = commission;
    }

    public void setDealerId(String dealerId) {
        this.slot13 = dealerId;
    }

    public void setAccountName(String accountName) {
        this.slot14 = accountName;
    }

    public void setImageUrl(String imageUrl) {
        this.slot15 = imageUrl;
    }

    /**
     * Reads slot16, the constructor's first argument; setId overwrites it.
     */
    public String getId() {
        return slot16;
    }

    public void setId(String id) {
        this.slot16 = id;
    }

    /**
     * Returns slot18, filled by setOpid or by the constructor's third argument.
     */
    public String getOperatorId() {
        return slot18;
    }

    public void setOpid(String opid) {
        this.slot18 = opid;
    }

    public void setServiceType(String serviceType) {
        this.slot21 = serviceType;
    }

    public String getAccount() {
        return slot22;
    }

    public void setAccount(String account) {
        this.slot22 = account;
    }

    /**
     * Reads slot23, as set by setOpeningBal or by the constructor's eighth argument.
     */
    public String getOpeningBalance() {
        return slot23;
    }

    public void setOpeningBal(String openingBal) {
        this.slot23 = openingBal;
    }

    /**
     * Reads slot24, as set by setChargedAmt or by the constructor's ninth argument.
     */
    public String getChargedAmount() {
        return slot24;
    }

    public void setChargedAmt(String chargedAmt) {
        this.slot24 = chargedAmt;
    }

    /**
     * The opening balance, charged amount, amount and balance (slot23, slot24, slot25 and slot39)
     * are independent text fields; nothing here computes one from the others.
     */
    public String getAmount() {
        return slot25;
    }

    public void setAmount(String amount) {
        this.slot25 = amount;
    }

    public String getRequestDate() {
        return slot26;
    }

    public void setRequestDate(String requestDate) {
        this.slot26 = requestDate;
    }

    /**
     * Returns slot29, filled by setStatus or by the constructor's fourteenth argument.
     */
    public String getStatus() {
        return slot29;
    }

    public void setStatus(String status) {
        this.slot29 = status;
    }

    public String getErrorDescription() {
        return slot30;
    }

    public void setErrorDescription(String errorDescription) {
        this.slot30 = errorDescription;
    }

    public void setErrorCode(String errorCode) {
        this.slot31 = errorCode;
    }

    /**
     * Returns slot35, filled by setTransactionId or by the constructor's twentieth argument.
     */
    public String getTransactionId() {
        return slot35;
    }

    public void setTransactionId(String transactionId) {
        this.slot35 = transactionId;
    }

    /**
     * Returns slot39, filled by setBalance or by the constructor's twenty-fourth argument.
     */
    public String getBalance() {
        return slot39;
    }

    public void setBalance(String balance) {
        this.slot39 = balance;
    }
}
