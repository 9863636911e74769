package portal;

class SalesApi {
    static void register(PortalServer s) {
    }
}
