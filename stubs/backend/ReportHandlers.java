// Part of the backend stand-in (see BackendStub): reports and support.
package backend;

final class ReportHandlers {
    private ReportHandlers() {
    }

    static void register(BackendStub b) {
    }
}
