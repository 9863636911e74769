/*
 * Holds one on-duty entry as three strings, an id, what the visit is for and a location, built
 * empty or from a column map.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class OnDutyData {

    public String id, visitFor, location;

    public OnDutyData() {

    }

    public OnDutyData(Map<String, String> onDutyData) {
        id = onDutyData.get("id");
        visitFor = onDutyData.get("visitFor");
        location = onDutyData.get("location");
    }
}
