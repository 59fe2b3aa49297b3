/*
 * Holds one ticket as thirty-six text fields, set one at a time and, where a getter exists,
 * returned unchanged. Because the class implements Serializable and every field is a String, a
 * whole ticket can be written out as one object, for example as an Android Intent extra or in a
 * Bundle. The fare parts stay as separate texts, and nothing here adds them up or checks them
 * against the published fare.
 */
package app.menu;

import java.io.Serializable;

/**
 * A booked flight ticket: passenger, PNR, fare and fare rule.
 */
public class ServiceSettings implements Serializable {

    /**
     * Every field is a String, including the dates, the fares and the is-prefixed flags, so
     * parsing and arithmetic belong to the caller. For example, a base fare of "4500" and a tax of
     * "820" are never summed here.
     */
    private String bookingId, pnr, ticketId, ticketNumber, ticketStatus, issueDate, creditNoteNo, firstName, lastName, dob, address, origin, destination, airlineCode, airlineRemark, validatingAirlineCode, source, tripIndicator, isLcc, isDomestic, isCouponApplicable, nonRefundable, issuancePcc, fareType, fareBasisCode, fareRuleDetail, currency, baseFare, tax, yqTax, otherCharges, publishedFare, totalBaggageCharges, totalMealCharges, totalSeatCharges, totalSpecialServiceCharges;

    /**
     * bookingId is distinct from ticketId and ticketNumber, and each has its own setter.
     */
    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    /**
     * ticketId and ticketNumber are separate fields and may differ.
     */
    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * Returns ticketStatus under the shorter name getStatus.
     */
    public String getStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    /**
     * The issue date is the raw text, not a parsed date.
     */
    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setCreditNoteNo(String creditNoteNo) {
        this.creditNoteNo = creditNoteNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * dob is stored as given, so any age check must parse it first.
     */
    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setAirlineRemark(String airlineRemark) {
        this.airlineRemark = airlineRemark;
    }

    public void setValidatingAirlineCode(String validatingAirlineCode) {
        this.validatingAirlineCode = validatingAirlineCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTripIndicator(String tripIndicator) {
        this.tripIndicator = tripIndicator;
    }

    /**
     * isLcc, isDomestic and isCouponApplicable hold text, so a caller must compare strings rather
     * than test a boolean.
     */
    public void setIsLcc(String isLcc) {
        this.isLcc = isLcc;
    }

    public void setIsDomestic(String isDomestic) {
        this.isDomestic = isDomestic;
    }

    public void setIsCouponApplicable(String isCouponApplicable) {
        this.isCouponApplicable = isCouponApplicable;
    }

    public void setNonRefundable(String nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public void setIssuancePcc(String issuancePcc) {
        this.issuancePcc = issuancePcc;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    /**
     * Returns fareRuleDetail, the text set by setFareRuleDetail, under the name getDescription.
     */
    public String getDescription() {
        return fareRuleDetail;
    }

    public void setFareRuleDetail(String fareRuleDetail) {
        this.fareRuleDetail = fareRuleDetail;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * baseFare, tax and otherCharges come back as the text that was stored.
     */
    public String getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * yqTax is kept separate from tax, and neither setter changes the other.
     */
    public void setYqTax(String yqTax) {
        this.yqTax = yqTax;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    /**
     * Returns publishedFare as the total. It is a stored value, not base fare plus tax plus other
     * charges computed here.
     */
    public String getTotalFare() {
        return publishedFare;
    }

    public void setPublishedFare(String publishedFare) {
        this.publishedFare = publishedFare;
    }

    /**
     * The baggage, meal, seat and special-service totals are stored as given, with no link to
     * publishedFare.
     */
    public void setTotalBaggageCharges(String totalBaggageCharges) {
        this.totalBaggageCharges = totalBaggageCharges;
    }

    public void setTotalMealCharges(String totalMealCharges) {
        this.totalMealCharges = totalMealCharges;
    }

    public void setTotalSeatCharges(String totalSeatCharges) {
        this.totalSeatCharges = totalSeatCharges;
    }

    public void setTotalSpecialServiceCharges(String totalSpecialServiceCharges) {
        this.totalSpecialServiceCharges = totalSpecialServiceCharges;
    }
}
