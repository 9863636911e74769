/*
 * Holds an id and its pin as strings, built empty or from a column map with those two keys.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class FourDigitPinData {

    public String id, pin;

    public FourDigitPinData() {

    }

    public FourDigitPinData(Map<String, String> fourDigitPinData) {
        id = fourDigitPinData.get("id");
        pin = fourDigitPinData.get("pin");
    }
}
