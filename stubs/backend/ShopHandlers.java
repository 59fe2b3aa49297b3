// Part of the backend stand-in (see BackendStub): the accessories shop and savings groups.
package backend;

final class ShopHandlers {
    private ShopHandlers() {
    }

    static void register(BackendStub b) {
    }
}
