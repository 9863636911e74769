package portal;

class AttendanceApi {
    static void register(PortalServer s) {
    }
}
