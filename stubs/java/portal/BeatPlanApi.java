package portal;

class BeatPlanApi {
    static void register(PortalServer s) {
    }
}
