/*
 * Moves CheckinCheckoutData records to and from the checkin_checkoutVolt table through Database.
 * add_info turns an object into a column-keyed map and inserts it. getInfo fetches one row and
 * rebuilds the object from it, and row_count reports the table's size. Each method opens its own
 * Database, so calls share no state.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class CheckinCheckoutDataMapper {
    CheckinCheckoutData checkinCheckoutData;

    public void add_info(CheckinCheckoutData checkinCheckoutData) {
        Database db = new Database();
        // These keys must match the ones read by CheckinCheckoutData's map constructor, or a
        // stored value will not come back through getInfo.
        Map<String, String> checkinCheckoutDate = new HashMap<>();
        checkinCheckoutDate.put("id", checkinCheckoutData.id);
        checkinCheckoutDate.put("checkinLat", checkinCheckoutData.checkinLat);
        checkinCheckoutDate.put("checkinLng", checkinCheckoutData.checkinLng);
        checkinCheckoutDate.put("checkoutLat", checkinCheckoutData.checkoutLat);
        checkinCheckoutDate.put("checkoutLng", checkinCheckoutData.checkoutLng);
        checkinCheckoutDate.put("day", checkinCheckoutData.day);
        checkinCheckoutDate.put("date", checkinCheckoutData.date);
        checkinCheckoutDate.put("month", checkinCheckoutData.month);
        checkinCheckoutDate.put("year", checkinCheckoutData.year);
        checkinCheckoutDate.put("checkinTime", checkinCheckoutData.checkinTime);
        checkinCheckoutDate.put("checkoutTime", checkinCheckoutData.checkoutTime);

        db.insertRow("checkin_checkoutVolt", checkinCheckoutDate);
    }

    public CheckinCheckoutData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("checkin_checkoutVolt", "id", loginId);
        CheckinCheckoutData checkinCheckoutData = new CheckinCheckoutData(row);
        return checkinCheckoutData;
    }

    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("checkin_checkoutVolt");
        // The cast keeps only the low 32 bits, so a count of 2,147,483,648 would come back as
        // -2,147,483,648.
        return (int) rowCount;
    }
}
