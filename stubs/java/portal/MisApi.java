package portal;

class MisApi {
    static void register(PortalServer s) {
    }
}
