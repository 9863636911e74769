/*
 * Holds one office location as strings: its id, address, a location label, and latitude and
 * longitude kept unparsed.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class OfficeLocationData {

    public String id, address, location, lat, lng;

    public OfficeLocationData() {

    }

    public OfficeLocationData(Map<String, String> officeLocationData) {
        id = officeLocationData.get("id");
        address = officeLocationData.get("address");
        location = officeLocationData.get("location");
        lat = officeLocationData.get("lat");
        lng = officeLocationData.get("lng");
    }
}
