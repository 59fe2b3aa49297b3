/*
 * Holds one row as twenty-four text fields filled through setters. Values are stored exactly as
 * given, and unset fields are null. Several getters read fields under other names, so callers
 * should match each getter to its setter by field. Nothing here derives one balance from another:
 * the opening balance, the amount and the closing balance are each stored as supplied.
 */
package app.menu;

/**
 * An account statement (ledger) row.
 */
public class StatementItem {

    /**
     * The money fields are Strings, so a check such as opening 1000 minus amount 250 equals
     * balance 750 must parse all three first. The credit or debit direction is held in crDr as
     * text.
     */
    private String id, txnId, refundTxnId, requestDate, amount, openingBal, balance, crDr, chargedAmt, commission, discount, des, errorCode, errorDescription, service, serviceType, account, accountName, opid, dealerId, status, optional1, optional2, optional3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns txnId, which setTxnId writes; the refund id is a separate field.
     */
    public String getTransactionId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getRefundTxnId() {
        return refundTxnId;
    }

    public void setRefundTxnId(String refundTxnId) {
        this.refundTxnId = refundTxnId;
    }

    /**
     * Returns requestDate as the date.
     */
    public String getDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns openingBal, which is set through setOpeningBal.
     */
    public String getOpeningBalance() {
        return openingBal;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCrDr() {
        return crDr;
    }

    public void setCrDr(String crDr) {
        this.crDr = crDr;
    }

    /**
     * Returns chargedAmt, which is kept separate from amount, commission and discount.
     */
    public String getChargedAmount() {
        return chargedAmt;
    }

    public void setChargedAmt(String chargedAmt) {
        this.chargedAmt = chargedAmt;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Returns des, which is set through setDes.
     */
    public String getDescription() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The error description is kept separate from errorCode, and reading one never gives the
     * other.
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * opid is returned as the stored text.
     */
    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The three optional fields are independent texts, each set only through its own setter.
     */
    public void setOptional1(String optional1) {
        this.optional1 = optional1;
    }

    public void setOptional2(String optional2) {
        this.optional2 = optional2;
    }

    public void setOptional3(String optional3) {
        this.optional3 = optional3;
    }
}
