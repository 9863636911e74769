/*
 * Holds one day's team-lead attendance row: working hours, address, employee name, attendance type
 * and mobile number as Strings, set once in the constructor and read-only afterwards.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage;

public class MisTLTodayAttdDataObject {
    String workingHours, address, empname, attendanceType, mobile;

    /**
     * The weekly and monthly rows call this constructor with the same argument order.
     */
    public MisTLTodayAttdDataObject(String workingHours, String address, String empname, String attendanceType, String mobile) {
        this.workingHours = workingHours;
        this.address = address;
        this.empname = empname;
        this.attendanceType = attendanceType;
        this.mobile = mobile;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public String getAddress() {
        return address;
    }

    public String getEmpname() {
        return empname;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getMobile() {
        return mobile;
    }
}
