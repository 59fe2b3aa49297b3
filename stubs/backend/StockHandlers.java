// Part of the backend stand-in (see BackendStub): stock, credit, margins and members.
package backend;

final class StockHandlers {
    private StockHandlers() {
    }

    static void register(BackendStub b) {
    }
}
