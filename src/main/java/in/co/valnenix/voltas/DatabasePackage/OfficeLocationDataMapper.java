/*
 * Stores OfficeLocationData in officeLocationVolt and reads it back, using a new Database per
 * call. add_info maps the five fields for insertRow, getInfo rebuilds an object from the row
 * fetchRow returns, and row_count reports the table size.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class OfficeLocationDataMapper {
    OfficeLocationData officeLocationData;

    public void add_info(OfficeLocationData onDutyData) {
        Database db = new Database();
        // lat and lng go in as whatever strings the caller set, with no parsing or range check
        // before insertRow.
        Map<String, String> officeLocationDate = new HashMap<>();
        officeLocationDate.put("id", onDutyData.id);
        officeLocationDate.put("address", onDutyData.address);
        officeLocationDate.put("location", onDutyData.location);
        officeLocationDate.put("lat", onDutyData.lat);
        officeLocationDate.put("lng", onDutyData.lng);

        db.insertRow("officeLocationVolt", officeLocationDate);
    }

    public OfficeLocationData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("officeLocationVolt", "id", loginId);
        OfficeLocationData officeLocationData = new OfficeLocationData(row);
        return officeLocationData;
    }

    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("officeLocationVolt");
        return (int) rowCount;
    }
}
