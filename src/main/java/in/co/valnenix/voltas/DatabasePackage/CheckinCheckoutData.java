/*
 * Holds one combined check-in and check-out record, with coordinates, date parts and times all
 * kept as strings. It is built empty and filled by hand, or built from a column-keyed map like the
 * one CheckinCheckoutDataMapper.getInfo supplies.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class CheckinCheckoutData {

    public String id, checkinLat, checkinLng, checkoutLat, checkoutLng, day, date, month,year, checkinTime, checkoutTime;

    public CheckinCheckoutData() {

    }

    /**
     * A key missing from the map leaves its field null. A null map throws NullPointerException at
     * the first get.
     */
    public CheckinCheckoutData(Map<String, String> checkinCheckoutData) {
        id = checkinCheckoutData.get("id");
        checkinLat = checkinCheckoutData.get("checkinLat");
        checkinLng = checkinCheckoutData.get("checkinLng");
        checkoutLat = checkinCheckoutData.get("checkoutLat");
        checkoutLng = checkinCheckoutData.get("checkoutLng");
        day = checkinCheckoutData.get("day");
        date = checkinCheckoutData.get("date");
        month = checkinCheckoutData.get("month");
        year = checkinCheckoutData.get("year");
        checkinTime = checkinCheckoutData.get("checkinTime");
        checkoutTime = checkinCheckoutData.get("checkoutTime");
    }
}
