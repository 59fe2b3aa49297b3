/*
 * Holds a row that has both loaded values and edited values. The edited values are kept in their
 * own fields, so setting one never overwrites what was loaded. Every value is a String, stored
 * unchanged and null until set. Several getters read fields under other names, so each getter is
 * linked to its setter by field, not by name.
 */
package app.menu;

/**
 * A service margin (commission) row of the margin editor: the provider's margin and the
 * values the user edits.
 */
public class ServiceDetails {

    /**
     * margin and mMargin, variableId and mVariableId, and status and ustatus are three distinct
     * pairs; setting one field of a pair never changes the other.
     */
    private String variableId, mVariableId, serviceProvider, serviceType, providerKey, type, description, icon, slab, surcharge, minAmount, maximum, margin, mMargin, marginType, marginValue, remittanceValue, status, ustatus, editedMargin, editedMaximum, editedType, editedStatus;

    /**
     * Returns variableId, not mVariableId.
     */
    public String getId() {
        return variableId;
    }

    public void setVariableId(String variableId) {
        this.variableId = variableId;
    }

    public void setMVariableId(String mVariableId) {
        this.mVariableId = mVariableId;
    }

    /**
     * The name returned here is the serviceProvider field.
     */
    public String getName() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Returns providerKey, which is set through setProviderKey.
     */
    public String getEntityId() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /**
     * Returns type, which is set through setType.
     */
    public String getCategory() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * slab and surcharge are kept as the text they were given, with no parsing.
     */
    public String getSlab() {
        return slab;
    }

    public void setSlab(String slab) {
        this.slab = slab;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Returns maximum, which setMaximum writes. minAmount and maximum are both text, so a range
     * check such as 10 to 5000 needs both values parsed first.
     */
    public String getMaxAmount() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMMargin(String mMargin) {
        this.mMargin = mMargin;
    }

    public void setMarginType(String marginType) {
        this.marginType = marginType;
    }

    /**
     * marginValue and remittanceValue are text values kept separate from margin itself.
     */
    public String getMarginValue() {
        return marginValue;
    }

    public void setMarginValue(String marginValue) {
        this.marginValue = marginValue;
    }

    public String getRemittanceValue() {
        return remittanceValue;
    }

    public void setRemittanceValue(String remittanceValue) {
        this.remittanceValue = remittanceValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    /**
     * The edited fields are written separately from margin, maximum, marginType and status, so the
     * loaded values stay as they were.
     */
    public void setEditedMargin(String editedMargin) {
        this.editedMargin = editedMargin;
    }

    public void setEditedMaximum(String editedMaximum) {
        this.editedMaximum = editedMaximum;
    }

    public void setEditedType(String editedType) {
        this.editedType = editedType;
    }

    public void setEditedStatus(String editedStatus) {
        this.editedStatus = editedStatus;
    }
}
