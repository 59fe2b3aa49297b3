/*
 * Describes one operator or biller and the entry form built for it. Besides identity (id, provider
 * key, name, service type, image) and offer text, it holds a spec and a regex for the account
 * field and for nine optional fields. The amount and mobile fields have a spec only. Many getters
 * differ from their fields: getOpCode returns providerKey, getOperatorName returns
 * serviceProvider, getDescription returns providerHelpText and getImageUrl returns image. The Rule
 * getters and getOptional1 to getOptional9 return the placeholder specs.
 */
package models;

/**
 * An operator or biller of the recharge and bill-payment screens. Each placeholder is a
 * field spec "length=type=hint" (an empty one hides the field); each regex checks that field.
 */
public class ServiceProvider {

    /**
     * Every value is a string and stays null until its setter runs. Nothing here splits a spec; a
     * spec such as 10=x=Customer ID splits on = into length 10, type x and hint Customer ID.
     */
    private String id, providerKey, serviceProvider, serviceType, image, providerHelpText, offerText, offerCircle, billFetch, amountPlaceholder, customerMobilePlaceholder, accountPlaceholder, accountRegex, optional1Placeholder, optional1Regex, optional2Placeholder, optional2Regex, optional3Placeholder, optional3Regex, optional4Placeholder, optional4Regex, optional5Placeholder, optional5Regex, optional6Placeholder, optional6Regex, optional7Placeholder, optional7Regex, optional8Placeholder, optional8Regex, optional9Placeholder, optional9Regex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns providerKey, which is written through setProviderKey.
     */
    public String getOpCode() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    /**
     * Returns serviceProvider, which is written through setServiceProvider.
     */
    public String getOperatorName() {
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
     * Returns the image string exactly as stored; nothing here checks that it forms a valid
     * address.
     */
    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns providerHelpText as stored.
     */
    public String getDescription() {
        return providerHelpText;
    }

    public void setProviderHelpText(String providerHelpText) {
        this.providerHelpText = providerHelpText;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    /**
     * offerText and offerCircle are stored and returned as given, with no parsing.
     */
    public String getOfferCircle() {
        return offerCircle;
    }

    public void setOfferCircle(String offerCircle) {
        this.offerCircle = offerCircle;
    }

    /**
     * billFetch is a string flag returned as given; this class does not interpret it.
     */
    public String getBillFetch() {
        return billFetch;
    }

    public void setBillFetch(String billFetch) {
        this.billFetch = billFetch;
    }

    /**
     * Returns the amount spec; the class holds no amount regex.
     */
    public String getAmountRule() {
        return amountPlaceholder;
    }

    public void setAmountPlaceholder(String amountPlaceholder) {
        this.amountPlaceholder = amountPlaceholder;
    }

    /**
     * Returns the mobile spec; as with the amount, no regex is paired with it.
     */
    public String getMobileRule() {
        return customerMobilePlaceholder;
    }

    public void setCustomerMobilePlaceholder(String customerMobilePlaceholder) {
        this.customerMobilePlaceholder = customerMobilePlaceholder;
    }

    /**
     * Returns accountPlaceholder; getAccountNoPattern returns the regex for the same field.
     */
    public String getAccountNoRule() {
        return accountPlaceholder;
    }

    public void setAccountPlaceholder(String accountPlaceholder) {
        this.accountPlaceholder = accountPlaceholder;
    }

    /**
     * The regex is kept as text and never compiled here, so a bad pattern only shows up where a
     * caller compiles it.
     */
    public String getAccountNoPattern() {
        return accountRegex;
    }

    public void setAccountRegex(String accountRegex) {
        this.accountRegex = accountRegex;
    }

    /**
     * Optional fields run 1 to 9, each with a spec getter getOptionalN and a regex getter
     * getOptionalNPattern; each pair must stay matched.
     */
    public String getOptional1() {
        return optional1Placeholder;
    }

    public void setOptional1Placeholder(String optional1Placeholder) {
        this.optional1Placeholder = optional1Placeholder;
    }

    /**
     * Regex for the field described by optional1Placeholder, stored unchanged.
     */
    public String getOptional1Pattern() {
        return optional1Regex;
    }

    public void setOptional1Regex(String optional1Regex) {
        this.optional1Regex = optional1Regex;
    }

    public String getOptional2() {
        return optional2Placeholder;
    }

    public void setOptional2Placeholder(String optional2Placeholder) {
        this.optional2Placeholder = optional2Placeholder;
    }

    public String getOptional2Pattern() {
        return optional2Regex;
    }

    public void setOptional2Regex(String optional2Regex) {
        this.optional2Regex = optional2Regex;
    }

    public String getOptional3() {
        return optional3Placeholder;
    }

    public void setOptional3Placeholder(String optional3Placeholder) {
        this.optional3Placeholder = optional3Placeholder;
    }

    public String getOptional3Pattern() {
        return optional3Regex;
    }

    public void setOptional3Regex(String optional3Regex) {
        this.optional3Regex = optional3Regex;
    }

    public String getOptional4() {
        return optional4Placeholder;
    }

    public void setOptional4Placeholder(String optional4Placeholder) {
        this.optional4Placeholder = optional4Placeholder;
    }

    public String getOptional4Pattern() {
        return optional4Regex;
    }

    public void setOptional4Regex(String optional4Regex) {
        this.optional4Regex = optional4Regex;
    }

    /**
     * The middle optional fields follow the same pattern: the spec comes from the placeholder
     * field and the regex from its own field.
     */
    public String getOptional5() {
        return optional5Placeholder;
    }

    public void setOptional5Placeholder(String optional5Placeholder) {
        this.optional5Placeholder = optional5Placeholder;
    }

    public String getOptional5Pattern() {
        return optional5Regex;
    }

    public void setOptional5Regex(String optional5Regex) {
        this.optional5Regex = optional5Regex;
    }

    public String getOptional6() {
        return optional6Placeholder;
    }

    public void setOptional6Placeholder(String optional6Placeholder) {
        this.optional6Placeholder = optional6Placeholder;
    }

    public String getOptional6Pattern() {
        return optional6Regex;
    }

    public void setOptional6Regex(String optional6Regex) {
        this.optional6Regex = optional6Regex;
    }

    public String getOptional7() {
        return optional7Placeholder;
    }

    public void setOptional7Placeholder(String optional7Placeholder) {
        this.optional7Placeholder = optional7Placeholder;
    }

    public String getOptional7Pattern() {
        return optional7Regex;
    }

    public void setOptional7Regex(String optional7Regex) {
        this.optional7Regex = optional7Regex;
    }

    public String getOptional8() {
        return optional8Placeholder;
    }

    public void setOptional8Placeholder(String optional8Placeholder) {
        this.optional8Placeholder = optional8Placeholder;
    }

    public String getOptional8Pattern() {
        return optional8Regex;
    }

    public void setOptional8Regex(String optional8Regex) {
        this.optional8Regex = optional8Regex;
    }

    /**
     * Last spec of the nine; a tenth field would need a new placeholder and regex pair with
     * accessors.
     */
    public String getOptional9() {
        return optional9Placeholder;
    }

    public void setOptional9Placeholder(String optional9Placeholder) {
        this.optional9Placeholder = optional9Placeholder;
    }

    /**
     * Regex for the optional9 spec, returned as given, or null when never set.
     */
    public String getOptional9Pattern() {
        return optional9Regex;
    }

    public void setOptional9Regex(String optional9Regex) {
        this.optional9Regex = optional9Regex;
    }
}
