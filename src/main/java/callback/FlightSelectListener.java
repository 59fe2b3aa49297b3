/*
 * Both methods are abstract; only onFlightSelected also hands over the row's FlightItinerary
 * object.
 */
package callback;

import bus.FlightItinerary;

/**
 * Callback of the flight (and bus) result lists. A row tap without the item is reported through
 * onItemSelected.
 */
public interface FlightSelectListener {

    void onFlightSelected(int position, FlightItinerary flight);

    void onItemSelected(int position);
}
