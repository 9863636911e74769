package portal;

class MiscApi {
    static void register(PortalServer s) {
    }
}
