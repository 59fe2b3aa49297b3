/*
 * Holds one trip of a bus search result as plain strings, plus the raw arrays of its boarding and
 * dropping points. Values go in through the setters and come out unchanged through the getters.
 * Nothing here parses or checks them, so fares, times and seat counts stay the text they were
 * given as. Several getters differ from their fields: getTripId returns id, getArrivalTime returns
 * droppingTime and getDuration returns estimation.
 */
package footerBar;

import org.json.JSONArray;

/**
 * A bus trip of the bus search result, with its boarding and dropping points as JSON.
 */
public class BusTrip {

    /**
     * Every value is a String, including fare, availableSeats and the ac, nonAc, seater and
     * sleeper values, so callers compare or parse them. cancellationPolicy and cancellationPolices
     * are separate fields with separate accessors, and the six boarding fields have setters only.
     */
    private String id, travels, busType, ac, nonAc, seater, sleeper, fare, departureTime, droppingTime, estimation, availableSeats, cancellationPolicy, cancellationPolices, boardingId, boardingName, boardingAddress, boardingLandmark, boardingLocation, boardingTime;
    /**
     * Each field holds the same array object that was passed to its setter, so later changes to
     * that array show through its getter.
     */
    private JSONArray boardingJson, droppingJson;

    /**
     * Returns the id field; the class has no getId.
     */
    public String getTripId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTravels() {
        return travels;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getNonAc() {
        return nonAc;
    }

    public void setNonAc(String nonAc) {
        this.nonAc = nonAc;
    }

    public String getSeater() {
        return seater;
    }

    public void setSeater(String seater) {
        this.seater = seater;
    }

    public String getSleeper() {
        return sleeper;
    }

    public void setSleeper(String sleeper) {
        this.sleeper = sleeper;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Returns droppingTime as it was stored through setDroppingTime.
     */
    public String getArrivalTime() {
        return droppingTime;
    }

    public void setDroppingTime(String droppingTime) {
        this.droppingTime = droppingTime;
    }

    /**
     * Returns estimation as stored; no unit or format is applied here.
     */
    public String getDuration() {
        return estimation;
    }

    public void setEstimation(String estimation) {
        this.estimation = estimation;
    }

    public String getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(String availableSeats) {
        this.availableSeats = availableSeats;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    /**
     * Independent of getCancellationPolicy; setting one field leaves the other untouched.
     */
    public String getCancellationPolices() {
        return cancellationPolices;
    }

    public void setCancellationPolices(String cancellationPolices) {
        this.cancellationPolices = cancellationPolices;
    }

    public void setBoardingId(String boardingId) {
        this.boardingId = boardingId;
    }

    public void setBoardingName(String boardingName) {
        this.boardingName = boardingName;
    }

    public void setBoardingAddress(String boardingAddress) {
        this.boardingAddress = boardingAddress;
    }

    public void setBoardingLandmark(String boardingLandmark) {
        this.boardingLandmark = boardingLandmark;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public JSONArray getBoardingJson() {
        return boardingJson;
    }

    /**
     * Stores the reference as given; null is accepted and comes back from getBoardingJson.
     */
    public void setBoardingJson(JSONArray boardingJson) {
        this.boardingJson = boardingJson;
    }

    public JSONArray getDroppingJson() {
        return droppingJson;
    }

    /**
     * Same rule as the boarding array: the given reference, or null, is kept as it is.
     */
    public void setDroppingJson(JSONArray droppingJson) {
        this.droppingJson = droppingJson;
    }
}
