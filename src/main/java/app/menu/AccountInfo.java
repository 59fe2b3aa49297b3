/*
 * Keeps each value exactly as its setter receives it. Nothing is checked or converted, and a field
 * stays null until its setter runs.
 */
package app.menu;

/**
 * A complaint row of the complaints list.
 */
public class AccountInfo {

    /**
     * Every value here is a String, including the date and the ids, so any parsing of the date or
     * of numbers is left to the caller; for example, a date is read back as the same text that was
     * stored.
     */
    private String id, txnId, date, status, account, complaintType, spokeWith, staffId;

    public void setId(String id) {
        this.id = id;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getSpokeWith() {
        return spokeWith;
    }

    public void setSpokeWith(String spokeWith) {
        this.spokeWith = spokeWith;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
