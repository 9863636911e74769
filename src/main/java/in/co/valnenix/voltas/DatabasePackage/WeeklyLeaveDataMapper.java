/*
 * Writes and reads weeklyLeaveVolt rows, opening a new Database on each call; UserTable must have
 * declared the table first.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class WeeklyLeaveDataMapper {

    WeeklyLeaveData weeklyLeaveData;


    public void add_info(WeeklyLeaveData data) {
        Database db = new Database();
        // Map keys mirror the five columns declared in UserTable.weeklyLeaveTable and the fields
        // WeeklyLeaveData reads back.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",data.id);
        map.put("attendanceType",data.attendanceType);
        map.put("date",data.date);
        map.put("month",data.month);
        map.put("year",data.year);

        db.insertRow("weeklyLeaveVolt",map);
    }

    public WeeklyLeaveData getInfo(String phoneNum) {

        Database db = new Database();
        // The argument is matched against the id column.
        return new WeeklyLeaveData(db.fetchRow("weeklyLeaveVolt", "id", phoneNum));
    }


    public int row_count() {
        Database db = new Database();
        return (int)db.rowCount("weeklyLeaveVolt");
    }


}
