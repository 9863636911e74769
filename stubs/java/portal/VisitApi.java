package portal;

class VisitApi {
    static void register(PortalServer s) {
    }
}
