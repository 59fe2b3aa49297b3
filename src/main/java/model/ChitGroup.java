/*
 * Holds one chit-fund group row, with every value a string filled through setters. Only id and the
 * three rights payment, bid and join can be read back. The other details (amount, members, dates,
 * and the due and auction states) are set but have no getters.
 */
package model;

/**
 * A chit-fund group and the member's rights in it (join, bid, payment: "1" = allowed).
 */
public class ChitGroup {

    /**
     * allowedMembers, months, perDay and dueAmount are kept as text; nothing here parses them or
     * checks a range.
     */
    private String id, name, amount, member, allowedMembers, months, month, year, startDate, endDate, perDay, payment, bid, join, dueAmount, dueStatus, aucStatus, memAddStatus, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setAllowedMembers(String allowedMembers) {
        this.allowedMembers = allowedMembers;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPerDay(String perDay) {
        this.perDay = perDay;
    }

    /**
     * Returns the payment right as stored; it is null if setPayment was never called.
     */
    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Same rule as payment and bid: the stored string, or null when never set.
     */
    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setDueStatus(String dueStatus) {
        this.dueStatus = dueStatus;
    }

    public void setAucStatus(String aucStatus) {
        this.aucStatus = aucStatus;
    }

    public void setMemAddStatus(String memAddStatus) {
        this.memAddStatus = memAddStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
