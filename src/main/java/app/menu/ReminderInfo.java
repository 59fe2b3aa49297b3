/*
 * Holds one row as text fields that are set one at a time and read back unchanged. Unset fields
 * are null.
 */
package app.menu;

/**
 * A retailer's sales row: recharge, bill payment and money transfer totals.
 */
public class ReminderInfo {

    /**
     * sales, recharge, bill and dmt are separate Strings. Nothing here adds up the three service
     * totals or checks them against sales, so the caller must parse and compute any such sum.
     */
    private String userId, name, mobile, roleName, date, sales, recharge, bill, dmt;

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

    /**
     * The date is stored exactly as given, without parsing.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    /**
     * Returns bill, the field that setBill writes.
     */
    public String getBillPayment() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getDmt() {
        return dmt;
    }

    public void setDmt(String dmt) {
        this.dmt = dmt;
    }
}
