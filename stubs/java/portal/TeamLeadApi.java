package portal;

class TeamLeadApi {
    static void register(PortalServer s) {
    }
}
