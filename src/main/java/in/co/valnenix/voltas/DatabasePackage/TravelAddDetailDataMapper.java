/*
 * Stores and reads travel detail rows in the travelAddDetails table, opening a new Database on
 * each call; the table itself is declared by UserTable.travelAddDetails, which must have run
 * first.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class TravelAddDetailDataMapper {

    TravelAddDetailData travelAddDetailData;


    public void add_info(TravelAddDetailData data) {
        Database db = new Database();
        // Keys here mirror the eight columns declared in UserTable.travelAddDetails, so renaming a
        // column means changing both places.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",data.id);
        map.put("id_layout",data.id_layout);
        map.put("transportType",data.transportType);
        map.put("distance",data.distance);
        map.put("amount",data.amount);
        map.put("proof",data.proof);
        map.put("srNo",data.srNo);
        map.put("filename",data.filename);

        db.insertRow("travelAddDetails",map);
    }

    public TravelAddDetailData getInfo(String phoneNum) {

        Database db = new Database();
        // The argument is matched against the id column, whatever its parameter name says.
        return new TravelAddDetailData(db.fetchRow("travelAddDetails", "id", phoneNum));
    }


    public int row_count() {
        Database db = new Database();
        return (int)db.rowCount("travelAddDetails");
    }


}
