/*
 * Holds one row as text fields that setters fill and getters read back unchanged. No value is
 * checked, and unset fields are null.
 */
package app.menu;

/**
 * A member's balance row.
 */
public class OfferInfo {

    private String userId, name, mobile, roleName, balance, outstanding, parent, status;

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
     * Returns the mobile field that setMobile writes; the getter and the setter have different
     * names.
     */
    public String getMobileNumber() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns roleName, which is set through setRoleName.
     */
    public String getRole() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * balance and outstanding are separate Strings, so any total or comparison of the two needs
     * the caller to parse them.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOutstanding() {
        return outstanding;
    }

    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
