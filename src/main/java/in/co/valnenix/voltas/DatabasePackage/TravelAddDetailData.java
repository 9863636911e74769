/*
 * Holds one travel detail entry, including transport type, distance, amount, proof, serial number
 * and file name, all as strings.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class TravelAddDetailData {
    public String id, id_layout, transportType, distance, amount, proof, srNo, filename;

    public TravelAddDetailData() {

    }

    /**
     * distance and amount are copied as strings. Nothing is parsed or checked here.
     */
    public TravelAddDetailData(Map<String, String> travelAdDetail) {
        id = travelAdDetail.get("id");
        id_layout = travelAdDetail.get("id_layout");
        transportType = travelAdDetail.get("transportType");
        distance = travelAdDetail.get("distance");
        amount = travelAdDetail.get("amount");
        proof = travelAdDetail.get("proof");
        srNo = travelAdDetail.get("srNo");
        filename = travelAdDetail.get("filename");
    }
}
