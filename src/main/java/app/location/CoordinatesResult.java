/*
 * A plain holder that LocationFetcher passes to its callback; its public fields are set once by
 * the constructor.
 */
package app.location;

/**
 * A location fix: latitude and longitude in degrees, and the street address found for it
 * (null when none was found).
 */
public class CoordinatesResult {

    public double latitude;
    public double longitude;
    public String address;

    public CoordinatesResult(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
