/*
 * Weekly team-lead attendance row identical to the daily one; it adds nothing and passes all five
 * fields to the parent.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.WeeklyPackage;

import in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage.MisTLTodayAttdDataObject;

public class MisTLWeeklyAttdDataObject extends MisTLTodayAttdDataObject {
    public MisTLWeeklyAttdDataObject(String workingHours, String address, String empname, String attendanceType, String mobile) {
        super(workingHours, address, empname, attendanceType, mobile);
    }
}
