package callback;

import bus.FlightItinerary;

/**
 * Callback of the flight (and bus) result lists. A row tap without the item is reported through
 * onItemSelected, whose default passes it on to the screen's own name.
 */
public interface FlightSelectListener {

    void onFlightSelected(int position, FlightItinerary flight);

    default void onItemSelected(int position) {
        onReturnFlightSelected(position);
    }

    default void onReturnFlightSelected(int position) {
        onFlightDeselected(position);
    }

    default void onFlightDeselected(int position) {
    }
}
