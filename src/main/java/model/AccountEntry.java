/*
 * Holds one row from several lists (banks, bank branches and member accounts) in a single type.
 * Each constructor fills only the fields its list uses and leaves the rest null. Setters fill or
 * overwrite any field afterwards. Callers must read only the fields that their constructor or
 * setters have set.
 */
package model;

/**
 * A bank, bank branch or member account row. The bank name is also the row's display name.
 */
public class AccountEntry {

    /**
     * All values are strings, including balance and outstanding; parent, status, eStatus,
     * ifscAlias and bankIin have setters only.
     */
    private String id, name, userId, parent, balance, outstanding, status, eStatus, ifsc, ifscAlias, bankIin, branchId, branchName, address, isDown, aeps, imps, shortName;

    public AccountEntry() {
    }

    /**
     * Member account form: fills name, userId, balance and outstanding, with the amounts kept as
     * the text given.
     */
    public AccountEntry(String name, String userId, String balance, String outstanding) {
        this.name = name;
        this.userId = userId;
        this.balance = balance;
        this.outstanding = outstanding;
    }

    /**
     * Branch form: the bank name goes into name, so getName returns the bank for branch rows while
     * getBranchName returns the branch.
     */
    public AccountEntry(String branchName, String bankName, String branchId, String isDown, String address) {
        this.branchName = branchName;
        this.name = bankName;
        this.branchId = branchId;
        this.isDown = isDown;
        this.address = address;
    }

    /**
     * Bank-list form: fills id, name, ifsc, address and the aeps, imps and shortName values.
     */
    public AccountEntry(String id, String name, String ifsc, String bank, String address, String aeps, String imps, String shortName) {
        this.id = id;
        this.name = name;
        this.ifsc = ifsc;
        this.address = address;
        this.aeps = aeps;
        this.imps = imps;
        this.shortName = shortName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEStatus(String eStatus) {
        this.eStatus = eStatus;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setIfscAlias(String ifscAlias) {
        this.ifscAlias = ifscAlias;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * isDown is kept as text; callers compare the string.
     */
    public String getIsDown() {
        return isDown;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    /**
     * Like imps and shortName, this is stored by the bank-list constructor or setAeps and returned
     * unchanged.
     */
    public String getAeps() {
        return aeps;
    }

    public void setAeps(String aeps) {
        this.aeps = aeps;
    }

    public String getImps() {
        return imps;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
