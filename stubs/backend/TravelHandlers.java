// Part of the backend stand-in (see BackendStub): bus, flight, holiday packages and hotels.
package backend;

final class TravelHandlers {
    private TravelHandlers() {
    }

    static void register(BackendStub b) {
    }
}
