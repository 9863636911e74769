/*
 * Holds one checkout record as public string fields, filled either one by one after the empty
 * constructor or from a column-to-value map such as the one CheckoutDataMapper.getInfo supplies.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class CheckOutData {

    public String day, id, checkoutLat, checkoutLng, date, month,year,  checkoutTime;

    public CheckOutData() {

    }

    public CheckOutData(Map<String, String> checkoutData) {
        id = checkoutData.get("id");
        checkoutLat = checkoutData.get("checkoutLat");
        checkoutLng = checkoutData.get("checkoutLng");
        date = checkoutData.get("date");
        month = checkoutData.get("month");
        year = checkoutData.get("year");
        checkoutTime = checkoutData.get("checkoutTime");
    }
}
