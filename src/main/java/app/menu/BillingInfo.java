/*
 * Holds one report row as thirteen text fields, each set once and read back unchanged through a
 * matching getter. No field is checked or converted, and any field not yet set reads as null.
 */
package app.menu;

/**
 * A purchase (stock transfer) report row.
 */
public class BillingInfo {

    /**
     * The money columns sales, topUp, reversal and chargedAmount are Strings. Any arithmetic
     * across rows requires the caller to parse them and to handle a null or empty value.
     */
    private String txnId, requestDate, userId, name, mobile, roleName, account, service, sales, topUp, reversal, chargedAmount, remarks;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The mobile number is kept as text, so a leading zero or a plus sign is kept exactly as
     * given.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * Each money getter returns the stored text exactly as it was set: for example, "500" stays
     * "500", with no formatting or rounding.
     */
    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getTopUp() {
        return topUp;
    }

    public void setTopUp(String topUp) {
        this.topUp = topUp;
    }

    public String getReversal() {
        return reversal;
    }

    public void setReversal(String reversal) {
        this.reversal = reversal;
    }

    public String getChargedAmount() {
        return chargedAmount;
    }

    public void setChargedAmount(String chargedAmount) {
        this.chargedAmount = chargedAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
