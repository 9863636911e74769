/*
 * Holds one resignation request's details as eight strings fixed in the constructor and read back
 * through getters; there are no setters and no checks, so values come back exactly as passed, null
 * included.
 */
package in.co.valnenix.voltas.TLApprovalPackage.ResignationApprovalPackage;

public class ResignApprovalDataObject {
    String empid, reason, address, resignDate, empname, mobile, lwd, agree;

    /**
     * All parameters are Strings, so a swapped pair such as lwd and resignDate still compiles;
     * callers must keep this order.
     */
    public ResignApprovalDataObject(String empid, String reason, String address, String resignDate, String empname, String mobile, String lwd, String agree) {
        this.empid = empid;
        this.reason = reason;
        this.address = address;
        this.resignDate = resignDate;
        this.empname = empname;
        this.mobile = mobile;
        this.lwd = lwd;
        this.agree = agree;
    }

    public String getEmpid() {
        return empid;
    }

    public String getReason() {
        return reason;
    }

    public String getAddress() {
        return address;
    }

    public String getResignDate() {
        return resignDate;
    }

    public String getEmpname() {
        return empname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLwd() {
        return lwd;
    }

    public String getAgree() {
        return agree;
    }
}
