/*
 * Holds one transaction as ten text fields filled through setters. Values pass through unchanged,
 * and any field that is not set stays null.
 */
package app.menu;

/**
 * A payment-gateway transaction of the gateway history.
 */
public class ContactInfo {

    /**
     * amount and rAmount are separate text values, and nothing here relates one to the other.
     */
    private String txnId, pgId, userid, date, amount, rAmount, email, mobile, reason, payStatus;

    /**
     * Returns txnId, the value set by setTxnId.
     */
    public String getTransactionId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRAmount() {
        return rAmount;
    }

    public void setRAmount(String rAmount) {
        this.rAmount = rAmount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns payStatus under the shorter name getStatus, so the value stored through setPayStatus
     * is what callers see as the status.
     */
    public String getStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
