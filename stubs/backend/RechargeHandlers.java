// Part of the backend stand-in (see BackendStub): recharge and bill payment.
package backend;

final class RechargeHandlers {
    private RechargeHandlers() {
    }

    static void register(BackendStub b) {
    }
}
