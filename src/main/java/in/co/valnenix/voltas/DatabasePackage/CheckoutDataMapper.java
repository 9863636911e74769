/*
 * Stores CheckOutData records in checkoutTableVolt and reads them back through a new Database on
 * each call. add_info copies fields into a map for insertRow, getInfo rebuilds an object from the
 * row fetchRow returns, and row_count returns the table size as an int.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class CheckoutDataMapper {
    CheckOutData checkOutData;

    public void add_info(CheckOutData checkOutData) {
        Database db = new Database();
        // Only seven keys are written here. day is neither put here nor read by the CheckOutData
        // map constructor.
        Map<String, String> checkoutData = new HashMap<>();
        checkoutData.put("id", checkOutData.id);
        checkoutData.put("checkoutLat", checkOutData.checkoutLat);
        checkoutData.put("checkoutLng", checkOutData.checkoutLng);
        checkoutData.put("date", checkOutData.date);
        checkoutData.put("month", checkOutData.month);
        checkoutData.put("year", checkOutData.year);
        checkoutData.put("checkoutTime", checkOutData.checkoutTime);

        db.insertRow("checkoutTableVolt", checkoutData);
    }

    public CheckOutData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("checkoutTableVolt", "id", loginId);
        CheckOutData checkOutData = new CheckOutData(row);
        return checkOutData;
    }

    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("checkoutTableVolt");
        // Counts above Integer.MAX_VALUE wrap to negative values in this cast.
        return (int) rowCount;
    }
}
