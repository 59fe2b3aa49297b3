/*
 * Holds one settings row as twenty text fields, each written by a setter and returned unchanged by
 * a getter. No value is parsed, checked or given a default, so any field that is not set is null.
 * Several getter and setter pairs use different names for the same field, so callers must match a
 * getter to its setter by field rather than by name.
 */
package app.menu;

/**
 * A member's settings row of the member details list.
 */
public class ProviderProfile {

    /**
     * Fields such as status, smsStatus, twoFactor and the auto-stock fields are Strings, not
     * booleans. What they mean depends on the text the caller supplies and compares against.
     */
    private String userId, name, mobile, roleName, zone, status, marginId, autoStockAmount, autoStockStatus, autoStockValue, retAutoStockStatus, balLowAction, balValue, minBalance, colStatus, retColStatus, payoutType, smsStatus, twoFactor, txnRights;

    /**
     * Returns userId, the value written by setUserId.
     */
    public String getId() {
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
     * Reads the mobile field that setMobileNumber writes.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobileNumber(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarginId() {
        return marginId;
    }

    public void setMarginId(String marginId) {
        this.marginId = marginId;
    }

    /**
     * Returns autoStockAmount, which setAutoStockAmount sets, under the general name getAmount.
     */
    public String getAmount() {
        return autoStockAmount;
    }

    public void setAutoStockAmount(String autoStockAmount) {
        this.autoStockAmount = autoStockAmount;
    }

    public String getAutoStockStatus() {
        return autoStockStatus;
    }

    public void setAutoStockStatus(String autoStockStatus) {
        this.autoStockStatus = autoStockStatus;
    }

    /**
     * autoStockValue is kept separate from autoStockAmount, and each has its own setter and
     * getter.
     */
    public String getAutoStockValue() {
        return autoStockValue;
    }

    public void setAutoStockValue(String autoStockValue) {
        this.autoStockValue = autoStockValue;
    }

    public String getRetAutoStockStatus() {
        return retAutoStockStatus;
    }

    public void setRetAutoStockStatus(String retAutoStockStatus) {
        this.retAutoStockStatus = retAutoStockStatus;
    }

    /**
     * Reads balLowAction, which setBalanceLowAction writes.
     */
    public String getBalLowAction() {
        return balLowAction;
    }

    public void setBalanceLowAction(String balLowAction) {
        this.balLowAction = balLowAction;
    }

    /**
     * Reads balValue, which setBalanceValue writes.
     */
    public String getBalValue() {
        return balValue;
    }

    public void setBalanceValue(String balValue) {
        this.balValue = balValue;
    }

    /**
     * minBalance is text, so comparing it with a balance means parsing both; for example, "100"
     * and "250.50" must first become numbers.
     */
    public String getMinBalance() {
        return minBalance;
    }

    public void setMinBalance(String minBalance) {
        this.minBalance = minBalance;
    }

    public String getColStatus() {
        return colStatus;
    }

    public void setColStatus(String colStatus) {
        this.colStatus = colStatus;
    }

    /**
     * retColStatus is a separate field from colStatus and may hold a different value.
     */
    public String getRetColStatus() {
        return retColStatus;
    }

    public void setRetColStatus(String retColStatus) {
        this.retColStatus = retColStatus;
    }

    public String getPayoutType() {
        return payoutType;
    }

    public void setPayoutType(String payoutType) {
        this.payoutType = payoutType;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getTwoFactor() {
        return twoFactor;
    }

    public void setTwoFactor(String twoFactor) {
        this.twoFactor = twoFactor;
    }

    public String getTxnRights() {
        return txnRights;
    }

    public void setTxnRights(String txnRights) {
        this.txnRights = txnRights;
    }
}
