/*
 * Holds one leave request as eight strings: dates, employee id, name and mobile, address, serial
 * number and remark. They are set only through the constructor and read back by getters.
 */
package in.co.valnenix.voltas.TLApprovalPackage.LeaveApprovalPackage;

public class LeaveApprovalTLDataObject {
    String fromdate, todate, empid, address, srNo, empname, mobile, remark;

    /**
     * The parameter order differs from the usual reading order (dates first, then id, address,
     * serial number, name), so callers must follow it exactly.
     */
    public LeaveApprovalTLDataObject(String fromdate, String todate, String empid, String address, String srNo, String empname, String mobile, String remark) {
        this.fromdate = fromdate;
        this.todate = todate;
        this.empid = empid;
        this.address = address;
        this.srNo = srNo;
        this.empname = empname;
        this.mobile = mobile;
        this.remark = remark;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public String getEmpid() {
        return empid;
    }

    public String getAddress() {
        return address;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getEmpname() {
        return empname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }
}
