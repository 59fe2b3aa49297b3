// Part of the backend stand-in (see BackendStub): money transfer and payments.
package backend;

final class MoneyHandlers {
    private MoneyHandlers() {
    }

    static void register(BackendStub b) {
    }
}
