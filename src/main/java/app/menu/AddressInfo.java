/*
 * Carries one entry as nineteen text fields that the caller fills one at a time through setters.
 * Values are stored exactly as given, with no parsing, and any field that is never set stays null.
 */
package app.menu;

/**
 * A payment request of the payment history.
 */
public class AddressInfo {

    /**
     * Amounts, charges and dates are Strings here, so a caller that sums or sorts entries must
     * parse them first.
     */
    private String id, txnId, date, resDate, amount, charges, userCharges, mode, type, typeId, status, remarks, refId, refId2, executive, role, parent, userId, code;

    /**
     * Although named for a receipt, this returns the id field, which is the same value setId
     * stores.
     */
    public String getReceiptId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns txnId, the field that setTxnId writes, even though the names differ.
     */
    public String getTransactionId() {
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

    /**
     * resDate is a second date, kept separate from date; getDate never returns it.
     */
    public void setResDate(String resDate) {
        this.resDate = resDate;
    }

    /**
     * Returns the amount text unchanged: for example, "150.00" comes back as that exact string,
     * not as a number.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setUserCharges(String userCharges) {
        this.userCharges = userCharges;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRefId2(String refId2) {
        this.refId2 = refId2;
    }

    public void setExecutive(String executive) {
        this.executive = executive;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
