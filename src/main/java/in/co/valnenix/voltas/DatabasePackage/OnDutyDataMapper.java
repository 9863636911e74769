/*
 * Writes OnDutyData rows to onDutyTable and reads them back through a new Database per call.
 * add_info maps the three fields for insertRow, getInfo rebuilds an object from the row fetchRow
 * returns, and row_count returns the table size.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class OnDutyDataMapper {
    OnDutyData onDutyData;

    public void add_info(OnDutyData onDutyData) {
        Database db = new Database();
        Map<String, String> onDutyDate = new HashMap<>();
        onDutyDate.put("id", onDutyData.id);
        onDutyDate.put("visitFor", onDutyData.visitFor);
        onDutyDate.put("location", onDutyData.location);

        db.insertRow("onDutyTable", onDutyDate);
    }

    public OnDutyData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("onDutyTable", "id", loginId);
        OnDutyData onDutyData = new OnDutyData(row);
        return onDutyData;
    }

    public int row_count() {
        Database database = new Database();
        // The long count is cast down, so values past Integer.MAX_VALUE turn negative.
        long rowCount = database.rowCount("onDutyTable");
        return (int) rowCount;
    }
}
