/*
 * Holds one weekly attendance row: in time, work time, out time, date and attendance type, set
 * once in the constructor and read through getters.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg;

public class MisIsdAttedWeeklyDataObject {
    String intime, worktime, outTime, date, attendanceType;

    /**
     * Arguments come in this order, with work time between in time and out time.
     */
    public MisIsdAttedWeeklyDataObject(String intime, String worktime, String outTime, String date, String attendanceType) {
        this.intime = intime;
        this.worktime = worktime;
        this.outTime = outTime;
        this.date = date;
        this.attendanceType = attendanceType;
    }

    public String getIntime() {
        return intime;
    }

    public String getWorktime() {
        return worktime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getDate() {
        return date;
    }

    public String getAttendanceType() {
        return attendanceType;
    }
}
