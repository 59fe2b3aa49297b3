/*
 * Holds one saved customer from the customer search screens, all as strings. The empty constructor
 * leaves every field null for setter-by-setter filling. The three-argument form sets only
 * providerKey, mobile and name. The service field is read and written through getServiceType and
 * setServiceType.
 */
package model;

/**
 * A saved customer (number or account) of the customer search screens.
 */
public class Customer {

    /**
     * id and custId are separate values; custId, zone, date and notes have setters only.
     */
    private String id, custId, userId, name, mobile, account, providerKey, service, hint, zone, date, notes, status;

    public Customer() {
    }

    /**
     * Argument order is providerKey, mobile, name; swapping mobile and name still compiles but
     * stores each in the other's field.
     */
    public Customer(String providerKey, String mobile, String name) {
        this.providerKey = providerKey;
        this.mobile = mobile;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustId(String custId) {
        this.custId = custId;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /**
     * Returns the field named service.
     */
    public String getServiceType() {
        return service;
    }

    public void setServiceType(String service) {
        this.service = service;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Status is returned as stored, and is null until setStatus is called.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
