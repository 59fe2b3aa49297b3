/*
 * Holds one flight result or one segment as plain strings. Whoever parses the search reply fills
 * it field by field through setters, and it is read back through a smaller set of getters, several
 * with names unlike their fields. A result keeps its segments as nested FlightItinerary objects,
 * so one type serves both levels, and serializing a result carries its segments and its checked
 * flag along. Only the checked flag is a boolean; fares, times, counts and flags are kept exactly
 * as received, with no parsing or checks.
 */
package bus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flight search result (fare, rules and its segments) or one flight segment of it.
 * Origin and destination fields are shared by the result's fare rule and a segment's airports.
 */
public class FlightItinerary implements Serializable {

    /**
     * Every value is a String, including fares, counts and yes/no flags. No setter parses or
     * validates, so a caller that needs a number must parse the text and handle null or malformed
     * values itself. Fields such as resultId, source, isRefundable, currency and craft have
     * setters but no getter.
     */
    private String resultIndex, resultId, source, isLCC, isRefundable, isGSTMandatory, gstAllowed, isUpsellAllowed, airlineRemark, airlineCode, airlineName, flightNumber, fareClass, operatingCarrier, validatingAirline, ticketAdvisory, segmentsCount, currency, baseFare, tax, yqTax, otherCharges, publishedFare, totalBaggageCharges, totalMealCharges, totalSeatCharges, totalSpecialServiceCharges, passengerType, passengerCount, fareBasisCode, fareRuleDetail, fareRestriction, fareFamilyCode, fareRuleIndex, depTime, depTime1, depDate, arrTime, arrTime1, arrDate, originAirportCode, originAirportName, originTerminal, originCityCode, originCityName, originCountryCode, originCountryName, destinationAirportCode, destinationAirportName, destinationTerminal, destinationCityCode, destinationCityName, destinationCountryCode, destinationCountryName, groundTime, groundTimeLayover, baggage, cabinBaggage, duration, accumulatedDuration, estimation, tripIndicator, segmentIndicator, noOfSeatAvailable, mile, flightInfoIndex, stopPoint, stopPointArrivalTime, stopPointDepartureTime, craft, isETicketEligible, flightStatus;
    /**
     * Null until setSegments is called; the list is stored as given, so later changes the caller
     * makes to it show here.
     */
    private ArrayList<FlightItinerary> segments;
    /**
     * False by default; not transient, so the selection survives serialization.
     */
    private boolean checked;

    public String getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(String resultIndex) {
        this.resultIndex = resultIndex;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the isLCC field under a different name.
     */
    public String getLlc() {
        return isLCC;
    }

    public void setIsLCC(String isLCC) {
        this.isLCC = isLCC;
    }

    public void setIsRefundable(String isRefundable) {
        this.isRefundable = isRefundable;
    }

    public void setIsGSTMandatory(String isGSTMandatory) {
        this.isGSTMandatory = isGSTMandatory;
    }

    public void setGSTAllowed(String gstAllowed) {
        this.gstAllowed = gstAllowed;
    }

    public void setIsUpsellAllowed(String isUpsellAllowed) {
        this.isUpsellAllowed = isUpsellAllowed;
    }

    public void setAirlineRemark(String airlineRemark) {
        this.airlineRemark = airlineRemark;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFareClass(String fareClass) {
        this.fareClass = fareClass;
    }

    public void setOperatingCarrier(String operatingCarrier) {
        this.operatingCarrier = operatingCarrier;
    }

    public void setValidatingAirline(String validatingAirline) {
        this.validatingAirline = validatingAirline;
    }

    public void setTicketAdvisory(String ticketAdvisory) {
        this.ticketAdvisory = ticketAdvisory;
    }

    /**
     * Returns segmentsCount; there is no separate stops field.
     */
    public String getStops() {
        return segmentsCount;
    }

    public void setSegmentsCount(String segmentsCount) {
        this.segmentsCount = segmentsCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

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
     * yqTax is kept apart from tax, and getTax returns only the tax field.
     */
    public void setYQTax(String yqTax) {
        this.yqTax = yqTax;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    /**
     * Returns publishedFare; there is no separate charged amount field.
     */
    public String getChargedAmount() {
        return publishedFare;
    }

    public void setPublishedFare(String publishedFare) {
        this.publishedFare = publishedFare;
    }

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

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPassengerCount(String passengerCount) {
        this.passengerCount = passengerCount;
    }

    /**
     * Writes originAirportCode, the field getOrigin reads; for a result this holds the fare rule's
     * origin, for a segment the departure airport.
     */
    public void setOrigin(String originAirportCode) {
        this.originAirportCode = originAirportCode;
    }

    /**
     * Writes destinationAirportCode, the field getDestination reads.
     */
    public void setDestination(String destinationAirportCode) {
        this.destinationAirportCode = destinationAirportCode;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public void setFareRuleDetail(String fareRuleDetail) {
        this.fareRuleDetail = fareRuleDetail;
    }

    public void setFareRestriction(String fareRestriction) {
        this.fareRestriction = fareRestriction;
    }

    public void setFareFamilyCode(String fareFamilyCode) {
        this.fareFamilyCode = fareFamilyCode;
    }

    public void setFareRuleIndex(String fareRuleIndex) {
        this.fareRuleIndex = fareRuleIndex;
    }

    /**
     * Returns depTime only; depTime1 has no getter, and depDate is read through getDepartureDate.
     */
    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public void setDepTime1(String depTime1) {
        this.depTime1 = depTime1;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    /**
     * Returns arrTime only; arrTime1 and arrDate have setters but no getter.
     */
    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public void setArrTime1(String arrTime1) {
        this.arrTime1 = arrTime1;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public void setOriginAirportName(String originAirportName) {
        this.originAirportName = originAirportName;
    }

    public void setOriginTerminal(String originTerminal) {
        this.originTerminal = originTerminal;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    /**
     * Returns the city name, not the city code set by setOriginCityCode.
     */
    public String getOriginCity() {
        return originCityName;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public void setOriginCountryCode(String originCountryCode) {
        this.originCountryCode = originCountryCode;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public void setDestinationAirportName(String destinationAirportName) {
        this.destinationAirportName = destinationAirportName;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal = destinationTerminal;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    /**
     * Returns the city name, not the city code set by setDestinationCityCode.
     */
    public String getDestinationCity() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public void setDestinationCountryCode(String destinationCountryCode) {
        this.destinationCountryCode = destinationCountryCode;
    }

    public void setDestinationCountryName(String destinationCountryName) {
        this.destinationCountryName = destinationCountryName;
    }

    public void setGroundTime(String groundTime) {
        this.groundTime = groundTime;
    }

    public void setGroundTimeLayover(String groundTimeLayover) {
        this.groundTimeLayover = groundTimeLayover;
    }

    /**
     * Returns the baggage field that setBaggage writes, kept apart from cabinBaggage.
     */
    public String getCheckInBaggage() {
        return baggage;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public String getCabinBaggage() {
        return cabinBaggage;
    }

    public void setCabinBaggage(String cabinBaggage) {
        this.cabinBaggage = cabinBaggage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAccumulatedDuration(String accumulatedDuration) {
        this.accumulatedDuration = accumulatedDuration;
    }

    public void setEstimation(String estimation) {
        this.estimation = estimation;
    }

    public void setTripIndicator(String tripIndicator) {
        this.tripIndicator = tripIndicator;
    }

    public void setSegmentIndicator(String segmentIndicator) {
        this.segmentIndicator = segmentIndicator;
    }

    /**
     * Returns noOfSeatAvailable as text, so a caller comparing seat counts must parse it first.
     */
    public String getAvailableSeats() {
        return noOfSeatAvailable;
    }

    public void setNoOfSeatAvailable(String noOfSeatAvailable) {
        this.noOfSeatAvailable = noOfSeatAvailable;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public void setFlightInfoIndex(String flightInfoIndex) {
        this.flightInfoIndex = flightInfoIndex;
    }

    /**
     * Returns stopPoint; the stop's arrival and departure times have setters but no getter.
     */
    public String getStopCity() {
        return stopPoint;
    }

    public void setStopPoint(String stopPoint) {
        this.stopPoint = stopPoint;
    }

    public void setStopPointArrivalTime(String stopPointArrivalTime) {
        this.stopPointArrivalTime = stopPointArrivalTime;
    }

    public void setStopPointDepartureTime(String stopPointDepartureTime) {
        this.stopPointDepartureTime = stopPointDepartureTime;
    }

    public void setCraft(String craft) {
        this.craft = craft;
    }

    public void setIsETicketEligible(String isETicketEligible) {
        this.isETicketEligible = isETicketEligible;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers must check for null
     * before iterating.
     */
    public ArrayList<FlightItinerary> getSegments() {
        return segments;
    }

    public void setSegments(ArrayList<FlightItinerary> segments) {
        this.segments = segments;
    }

    /**
     * False until updateSelection is called with true.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Marks the result as chosen in a filter list (or not) and returns the new state.
     */
    public boolean updateSelection(boolean checked) {
        // The method always returns its argument, so the call can sit inside a condition or
        // assignment.
        this.checked = checked;
        return checked;
    }

    /**
     * Reads depDate, the field setDepDate writes.
     */
    public String getDepartureDate() {
        return depDate;
    }

    /**
     * Reads originAirportCode, written by setOrigin.
     */
    public String getOrigin() {
        return originAirportCode;
    }

    /**
     * Reads destinationAirportCode, written by setDestination.
     */
    public String getDestination() {
        return destinationAirportCode;
    }

}
