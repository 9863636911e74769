/*
 * Monthly team-lead attendance row: the daily row's five fields, passed to the parent constructor,
 * plus a date that only this subclass stores and returns.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.MonthlyPackage;

import in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage.MisTLTodayAttdDataObject;

public class MisTLMonthlyAttdDataObject extends MisTLTodayAttdDataObject {
    String date;

    public MisTLMonthlyAttdDataObject(String workingHours, String address, String empname, String attendanceType, String mobile, String date) {
        super(workingHours, address, empname, attendanceType, mobile);
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
