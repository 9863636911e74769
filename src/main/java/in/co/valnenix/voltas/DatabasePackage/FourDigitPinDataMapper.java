/*
 * Saves and loads FourDigitPinData rows in fourdigitPinVolt, with each method opening its own
 * Database. add_info maps the id and pin fields for insertRow, getInfo turns the row fetchRow
 * returns into an object, and row_count reports how many rows exist.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class FourDigitPinDataMapper {
    FourDigitPinData fourDigitPinData;

    public void add_info(FourDigitPinData fourDigitPinData) {
        Database db = new Database();
        Map<String, String> fourDigitPinDate = new HashMap<>();
        fourDigitPinDate.put("id", fourDigitPinData.id);
        fourDigitPinDate.put("pin", fourDigitPinData.pin);

        db.insertRow("fourdigitPinVolt", fourDigitPinDate);
    }

    public FourDigitPinData getInfo(String loginId) {
        Database dbReader = new Database();
        // A null row would throw NullPointerException inside the FourDigitPinData constructor at
        // its first get.
        Map<String, String> row = dbReader.fetchRow("fourdigitPinVolt", "id", loginId);
        FourDigitPinData fourDigitPinData = new FourDigitPinData(row);
        return fourDigitPinData;
    }

    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("fourdigitPinVolt");
        return (int) rowCount;
    }
}
