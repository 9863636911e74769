/*
 * Holds one weeklyLeaveVolt row as public strings.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class WeeklyLeaveData {
    public String id, attendanceType, date, month, year;


    public WeeklyLeaveData(){}

    /**
     * A key absent from the map leaves its field null, since Map.get returns null for missing
     * keys.
     */
    public WeeklyLeaveData(Map<String,String> input){
        this.id = input.get("id");
        this.attendanceType = input.get("attendanceType");
        this.date = input.get("date");
        this.month = input.get("month");
        this.year = input.get("year");

    }
}
